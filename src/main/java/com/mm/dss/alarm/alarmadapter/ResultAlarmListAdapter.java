/*
 * RecyclerView adapter that fills item_resultalarm rows from AlarmMessageInfo records. Each row
 * gets a date header shown only when its day differs from the previous row's, a type and event
 * title, a channel name, level text and icons, and either a handle button or a tick box. Tick
 * state lives on each record as the ISCHECKED extended attribute, so it survives row recycling and
 * can be read outside the adapter. Row taps go to the supplied ItemClickListener, and the handle
 * button opens AlarmDealActivity for that record. The static helpers map event types and levels
 * 1–5 to strings and drawables.
 */
package com.mm.dss.alarm.alarmadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmEventType;
import com.android.business.entity.AlarmMessageInfo;
import com.velvara.business.define.AlarmType;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.dss.R;
import com.mm.dss.alarm.activities.AlarmDealActivity;

import java.io.Serializable;
import java.util.List;

public class ResultAlarmListAdapter extends RecyclerView.Adapter<ResultAlarmListAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * Static and overwritten by each constructor call; the static getAlarmEventType reads it, so
     * it needs an adapter to have been built first.
     */
    private static Context context;
    private List<AlarmMessageInfo> eventMessageDBOs;
    /**
     * Scratch field that holds the previous row's record while a row is bound.
     */
    private AlarmMessageInfo messageInfo;

    private int type;
    /**
     * Values for the type argument; HistoryResultActivity passes QUERYTYPE.
     */
    public static int PUSHTYPE = 1;
    public static int QUERYTYPE = 2;
    /**
     * Key of the Boolean extended attribute that stores a record's tick state.
     */
    public static String ISCHECKED = "isChecked";
    /**
     * When true, rows show the tick box in place of the handle button.
     */
    private boolean isEditer;
    private ItemClickListener itemClickListener;

    public ResultAlarmListAdapter(Context context, List<AlarmMessageInfo> data, int dataType, ItemClickListener itemClickListener) {
        this.context = context;
        this.eventMessageDBOs = data;
        this.type = dataType;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_resultalarm, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listener keeps the position from bind time, and the listener must not be null
        // because it is called without a check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemclickListener(position);
            }
        });
        holder.timeTxt.setVisibility(View.VISIBLE);
        // Reset before each bind, so row 0 always shows its date header.
        messageInfo = null;
        if (position>=1) {
            messageInfo = eventMessageDBOs.get(position - 1);
        }
        if (messageInfo != null) {
            // If rows 3 and 4 fall on the same day, row 4 hides its header. The date text is still
            // set below either way.
            String preTime = TimeDataHelper.getDateYMD(messageInfo.getTime());
            if (preTime.equals(TimeDataHelper.getDateYMD(eventMessageDBOs.get(position).getTime()))) {
                holder.timeTxt.setVisibility(View.GONE);
            }
        }
        holder.timeTxt.setText(TimeDataHelper.getDateYMD(eventMessageDBOs.get(position).getTime()));
        if (isEditer) {
            holder.selectImg.setVisibility(View.VISIBLE);
            holder.roundTextView.setVisibility(View.GONE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
            holder.roundTextView.setVisibility(View.VISIBLE);
        }
        // The colour is reset on every bind because holders are recycled. Records with a non-null
        // handling state other than unprocessed or ALL are then greyed.
        holder.alarmTypeTitle.setTextColor(context.getResources().getColor(R.color.font_color_black));
        if (eventMessageDBOs.get(position).getDealWith()!=null&&eventMessageDBOs.get(position).getDealWith() != AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED&&eventMessageDBOs.get(position).getDealWith()!=AlarmDealwithType.ALARM_DEALWITH_ALL) {
            holder.alarmTypeTitle.setTextColor(context.getResources().getColor(R.color.font_color_half_gray));
        }
        // Builds the title as alarm name followed by the event type in brackets.
        holder.alarmTypeTitle.setText(AlarmType.getAlarmName(context, eventMessageDBOs.get(position).getAlarmType()) + "[" + getAlarmEventType(AlarmEventType.parseToInt(eventMessageDBOs.get(position).getEventType())) + "]");
        holder.alarmChannel.setText(eventMessageDBOs.get(position).getName());
        holder.alarmLevel.setText(alarmLevelStr(eventMessageDBOs.get(position).getLevel()));
        holder.alarmLevel.setBackgroundResource(alarmBackground(eventMessageDBOs.get(position).getLevel()));
        holder.alarmLeftImg.setImageResource(alarmBackLeftImg(eventMessageDBOs.get(position).getLevel()));
        // getDateEN receives getTime() times 1000, so a time of 1500 is passed as 1,500,000.
        holder.alarmTime.setText(TimeDataHelper.getDateEN(eventMessageDBOs.get(position).getTime() * 1000));
        holder.roundTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlarmDealActivity.class);
                intent.putExtra("detailMessage", (Serializable) eventMessageDBOs.get(position));
                context.startActivity(intent);
            }
        });
        // A null attribute shows as unticked.
        if (eventMessageDBOs.get(position).getExtandAttributeValue(ISCHECKED) != null) {
            holder.selectImg.setSelected((Boolean) eventMessageDBOs.get(position).getExtandAttributeValue(ISCHECKED));
        } else {
            holder.selectImg.setSelected(false);
        }
        holder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on a never-toggled record sets it to true; later taps invert it.
                // notifyDataSetChanged then rebinds every row to redraw the box.
                if (eventMessageDBOs.get(position).getExtandAttributeValue(ISCHECKED) != null) {
                    boolean b = (boolean) eventMessageDBOs.get(position).getExtandAttributeValue(ISCHECKED);
                    eventMessageDBOs.get(position).setExtandAttributeValue(ISCHECKED, !b);
                } else {
                    eventMessageDBOs.get(position).setExtandAttributeValue(ISCHECKED, true);
                }
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getItemCount() {
        return eventMessageDBOs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView alarmTypeTitle;
        TextView alarmChannel;
        TextView roundTextView;
        ImageView alarmLeftImg;
        TextView alarmLevel;
        TextView alarmTime;
        ImageView selectImg;
        TextView timeTxt;

        /**
         * The title, channel and handle views are searched inside result_listitem; the rest are
         * searched in the whole row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.result_listitem);
            alarmTypeTitle = (TextView) linearLayout.findViewById(R.id.alarm_type);
            alarmChannel = (TextView) linearLayout.findViewById(R.id.alarm_channel_tx);
            roundTextView = (TextView) linearLayout.findViewById(R.id.list_handle);
            selectImg = (ImageView) itemView.findViewById(R.id.select_alarm);
            timeTxt = (TextView) itemView.findViewById(R.id.alarm_time_txt);
            alarmLeftImg = (ImageView) itemView.findViewById(R.id.alarm_message_icon);
            alarmLevel = (TextView) itemView.findViewById(R.id.alarm_message_level);
            alarmTime = (TextView) itemView.findViewById(R.id.alarm_date);
        }
    }

    /**
     * Event types 1, 2 and 3 each map to their own string; any other value maps to the unknown
     * string. The static context must already be set.
     */
    public static String getAlarmEventType(int eventType) {
        String eventTypeStr;
        switch (eventType) {
            case 1:
                eventTypeStr = context.getString(R.string.alarm_begin_state);
                break;
            case 2:
                eventTypeStr = context.getString(R.string.alarm_end_state);
                break;
            case 3:
                eventTypeStr = context.getString(R.string.alarm_maichong_state);
                break;
            default:
                eventTypeStr = context.getString(R.string.alarm_list_lv_unknown);
                break;
        }
        return eventTypeStr;
    }

    /**
     * Levels 2–5 get their own icons. Level 1 and any value outside 1–5 both get alarm_unread,
     * since that is the starting value.
     */
    public static int alarmBackLeftImg(int alarmIntLevel) {
        int backImg = R.mipmap.alarm_unread;
        switch (alarmIntLevel) {
            case 1:
                backImg = R.mipmap.alarm_unread;
                break;
            case 2:
                backImg = R.mipmap.alarm_lever_second;
                break;
            case 3:
                backImg = R.mipmap.alarm_lever_third;
                break;
            case 4:
                backImg = R.mipmap.alarm_lever_four;
                break;
            case 5:
                backImg = R.mipmap.alarm_lever_five;
                break;
            default:
                break;
        }
        return backImg;
    }

    /**
     * Level 1 and out-of-range levels share alarm_leverhigh, the starting value; levels 2–5 each
     * get their own background.
     */
    private int alarmBackground(int alarmIntLevel) {

        int backImg = R.mipmap.alarm_leverhigh;
        switch (alarmIntLevel) {
            case 1:
                backImg = R.mipmap.alarm_leverhigh;
                break;
            case 2:
                backImg = R.mipmap.alarm_lever_secbag;
                break;
            case 3:
                backImg = R.mipmap.alarm_lever_thbag;
                break;
            case 4:
                backImg = R.mipmap.alarm_lever_forbag;
                break;
            case 5:
                backImg = R.mipmap.alarm_lever_fivebag;
                break;
            default:
                break;
        }
        return backImg;
    }


    /**
     * Levels 1–5 map to five level strings, and anything else maps to the unknown string.
     */
    private String alarmLevelStr(int alarmIntLevel) {
        String alarmStrLevel;
        switch (alarmIntLevel) {
            case 1:
                alarmStrLevel = context.getString(R.string.alarm_list_lv_first);
                break;
            case 2:
                alarmStrLevel = context.getString(R.string.alarm_list_lv_second);
                break;
            case 3:
                alarmStrLevel = context.getString(R.string.alarm_list_lv_third);
                break;
            case 4:
                alarmStrLevel = context.getString(R.string.alarm_list_lv_four);
                break;
            case 5:
                alarmStrLevel = context.getString(R.string.alarm_list_lv_five);
                break;
            default:
                alarmStrLevel = context.getString(R.string.alarm_list_lv_unknown);
                break;
        }
        return alarmStrLevel;
    }

    /**
     * A three-step scale: 1, 2 and 3 map to the high, medium and low strings, and other values map
     * to unknown.
     */
    private String alarmOseaLevelStr(int alarmIntLevel) {
        String alarmStrLevel;
        switch (alarmIntLevel) {
            case 1:
                alarmStrLevel = context.getString(R.string.alarm_list_lv_high);
                break;
            case 2:
                alarmStrLevel = context.getString(R.string.alarm_list_lv_medium);
                break;
            case 3:
                alarmStrLevel = context.getString(R.string.alarm_list_lv_low);
                break;
            default:
                alarmStrLevel = context.getString(R.string.alarm_list_lv_unknown);
                break;
        }
        return alarmStrLevel;
    }


    /**
     * Row clicks are handled by the listeners set in onBindViewHolder, not here.
     */
    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ItemClickListener {
        void onItemclickListener(int position);
    }
}
