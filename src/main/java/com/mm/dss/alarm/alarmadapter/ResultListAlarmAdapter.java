/*
 * Binds a list of AlarmMessageInfo items to alarm rows and keeps row selection inside the items
 * themselves. getView reuses a ViewHolder per row and shows a date header only when an item's day
 * differs from the item just before it, so same-day items must sit next to each other to share a
 * header. Edit mode, set through setEditMode, swaps each row's handle button for a selection
 * image. Ticking that image flips the item's "isChecked" attribute and keeps
 * HistoryResultActivity's select-all view in step. Static helpers turn an alarm level into an
 * icon, a badge background or a label.
 */
package com.mm.dss.alarm.alarmadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.mm.dss.alarm.activities.HistoryResultActivity;
import com.mm.dss.app.DSSApplication;

import java.io.Serializable;
import java.util.List;

public class ResultListAlarmAdapter extends BaseAdapter implements View.OnClickListener {




    /**
     * The Context passed to this adapter, used to inflate rows and start AlarmDealActivity.
     */
    private Context context;
    private List<AlarmMessageInfo> eventMessageDBOs;

    /**
     * Key of the extended attribute on each AlarmMessageInfo that holds its selection; a missing
     * value counts as unchecked.
     */
    public static String ISCHECKED = "isChecked";
    /**
     * Scratch field for the item before the one being bound; getView resets it to null first, so
     * position 0 has no predecessor.
     */
    private AlarmMessageInfo inUseDetailBean;
    /**
     * Read only in getView, so rows already on screen change only when the list binds them again,
     * for example after notifyDataSetChanged.
     */
    private boolean isEditer;

    /**
     * The list is held by reference, not copied, so changes made to it through getAlarmInfoList
     * show up in this adapter.
     */
    public ResultListAlarmAdapter(Context context, List<AlarmMessageInfo> eventMessageDBOs, int lastIndexNum) {
        this.context = context;
        this.eventMessageDBOs = eventMessageDBOs;
    }

    public List<AlarmMessageInfo> getAlarmInfoList() {
        return eventMessageDBOs;
    }

    public void setEditMode(boolean isEdit) {
        isEditer = isEdit;
    }

    @Override
    public int getCount() {
        return eventMessageDBOs.size();
    }

    @Override
    public Object getItem(int position) {
        return eventMessageDBOs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null root, the layout's own root layout_* attributes are not applied to the
            // inflated row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_resultalarm, null);
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.result_listitem);
            viewHolder.alarmTypeTitle = (TextView) linearLayout.findViewById(R.id.alarm_type);
            viewHolder.alarmChannel = (TextView) linearLayout.findViewById(R.id.alarm_channel_tx);
            viewHolder.roundTextView = (TextView) linearLayout.findViewById(R.id.list_handle);
            viewHolder.selectImg = (ImageView) convertView.findViewById(R.id.select_alarm);
            viewHolder.timeTxt = (TextView) convertView.findViewById(R.id.alarm_time_txt);

            viewHolder.alarmLeftImg = (ImageView) convertView.findViewById(R.id.alarm_message_icon);
            viewHolder.alarmLevel = (TextView) convertView.findViewById(R.id.alarm_message_level);
            viewHolder.alarmTime = (TextView) convertView.findViewById(R.id.alarm_date);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The level label starts hidden and the date header visible on every bind, so a recycled
        // row does not keep an earlier row's visibility.
        viewHolder.alarmLevel.setVisibility(View.GONE);
        viewHolder.timeTxt.setVisibility(View.VISIBLE);
        // Example: if items 0 and 1 fall on the same day, row 1 hides its header and the day shows
        // once, above row 0; row 0 always keeps its header.
        inUseDetailBean = null;
        if(position>=1){
             inUseDetailBean = eventMessageDBOs.get(position-1);
        }
        if(inUseDetailBean!=null){
            String agoTime = TimeDataHelper.getDateYMD(inUseDetailBean.getTime());
            String nowTimte= TimeDataHelper.getDateYMD(((AlarmMessageInfo) getItem(position)).getTime());
            if(agoTime.equals(nowTimte)){
                viewHolder.timeTxt.setVisibility(View.GONE);

            }
        }
        viewHolder.timeTxt.setText(TimeDataHelper.getDateYMD(((AlarmMessageInfo) getItem(position)).getTime()));
        // Exactly one of the selection image and the handle button is visible, chosen again on
        // every bind.
        if (isEditer) {
            viewHolder.selectImg.setVisibility(View.VISIBLE);
            viewHolder.roundTextView.setVisibility(View.GONE);
        } else {
            viewHolder.selectImg.setVisibility(View.GONE);
            viewHolder.roundTextView.setVisibility(View.VISIBLE);
        }
        viewHolder.alarmTypeTitle.setTextColor(context.getResources().getColor(R.color.font_color_black));
        // Unprocessed items, items with no deal-with value and the ALL value keep the black set
        // just above; any other deal-with value greys the title.
        if(eventMessageDBOs.get(position).getDealWith()==null
            ||eventMessageDBOs.get(position).getDealWith()==AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED
                || eventMessageDBOs.get(position).getDealWith()==AlarmDealwithType.ALARM_DEALWITH_ALL){
        }else{
            viewHolder.alarmTypeTitle.setTextColor(context.getResources().getColor(R.color.font_color_half_gray));
        }
        if (eventMessageDBOs.get(position).getEventType() != null) {
            // When an event type exists, it goes in brackets after the alarm name, as
            // "name[event]".
            viewHolder.alarmTypeTitle.setText(AlarmType.getAlarmName(context, ((AlarmMessageInfo) getItem(position)).getAlarmType()) + "[" + ResultAlarmListAdapter.getAlarmEventType(AlarmEventType.parseToInt(eventMessageDBOs.get(position).getEventType())) + "]");
        } else {
            viewHolder.alarmTypeTitle.setText(AlarmType.getAlarmName(context, ((AlarmMessageInfo) getItem(position)).getAlarmType()));
        }

        viewHolder.alarmChannel.setText(((AlarmMessageInfo) getItem(position)).getName());
        viewHolder.alarmLevel.setText(alarmLevelStr(eventMessageDBOs.get(position).getLevel()));
        viewHolder.alarmLevel.setBackgroundResource(alarmBackground(((AlarmMessageInfo) getItem(position)).getLevel()));
        viewHolder.alarmLeftImg.setImageResource(alarmBackLeftImg(((AlarmMessageInfo) getItem(position)).getLevel()));

        // The stored time is multiplied by 1000 for getDateEN; the L suffix keeps the product in
        // long arithmetic.
        viewHolder.alarmTime.setText(TimeDataHelper.getDateEN(eventMessageDBOs.get(position).getTime()*1000L));

        // Both listeners are set again on each bind and capture the current position, so a
        // recycled row acts on its new item, not the one it showed before.
        viewHolder.roundTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AlarmDealActivity.class);
                intent.putExtra("detailMessage", (Serializable) eventMessageDBOs.get(position));

                context.startActivity(intent);

            }
        });

        if (eventMessageDBOs.get(position).getExtandAttributeValue(ISCHECKED) != null) {
            viewHolder.selectImg.setSelected((boolean) (eventMessageDBOs.get(position).getExtandAttributeValue(ISCHECKED)));
        } else {
            viewHolder.selectImg.setSelected(false);
        }
        viewHolder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (eventMessageDBOs.get(position).getExtandAttributeValue(ISCHECKED) != null) {
                    boolean isChecked = (boolean) (eventMessageDBOs.get(position).getExtandAttributeValue(ISCHECKED));
                    if (isChecked) {
                        // Clearing any single item means not every item can be checked, so
                        // select-all is turned off before the flip.
                        HistoryResultActivity.selectAllAlarm.setSelected(false);
                    }
                    eventMessageDBOs.get(position).setExtandAttributeValue(ISCHECKED, !isChecked);
                } else {
                    eventMessageDBOs.get(position).setExtandAttributeValue(ISCHECKED, true);
                }
                // Binds every visible row again so the selection images match the new attribute
                // values.
                notifyDataSetChanged();
                // Select-all turns on only when every item is checked. Items never tapped carry
                // null and count as unchecked, so they block it.
                for (AlarmMessageInfo item : eventMessageDBOs) {
                    if (null == item.getExtandAttributeValue(ISCHECKED) || !(boolean) item.getExtandAttributeValue(ISCHECKED)) {
                        return;
                    }
                }
                HistoryResultActivity.selectAllAlarm.setSelected(true);
            }
        });

        return convertView;
    }

    /**
     * Levels 2 to 5 have their own icon; every other level, 1 included, falls back to the unread
     * icon.
     */
    public static int alarmBackLeftImg(int level) {
        int restId = R.mipmap.alarm_unread;

        switch (level) {
            case 2:
                restId = R.mipmap.alarm_lever_second;
                break;
            case 3:
                restId = R.mipmap.alarm_lever_third;
                break;
            case 4:
                restId = R.mipmap.alarm_lever_four;
                break;
            case 5:
                restId = R.mipmap.alarm_lever_five;
                break;
            default:
                break;
        }

        return restId;

    }

    /**
     * Same mapping pattern as alarmBackLeftImg: levels 2 to 5 pick their own badge background and
     * any other level gets the high-level one.
     */
    private int alarmBackground(int level) {
        int restId = R.mipmap.alarm_leverhigh;
        switch (level) {
            case 2:
                restId = R.mipmap.alarm_lever_secbag;
                break;
            case 3:
                restId = R.mipmap.alarm_lever_thbag;
                break;
            case 4:
                restId = R.mipmap.alarm_lever_forbag;
                break;
            case 5:
                restId = R.mipmap.alarm_lever_fivebag;
                break;
            default:
                break;
        }

        return restId;
    }


    /**
     * Uses the application context rather than an adapter context, so it can be called statically;
     * levels outside 1 to 5 get the unknown label.
     */
    public static String alarmLevelStr(int level) {
        String levelStr = "";
        switch (level) {
            case 1:
                levelStr = DSSApplication.getApplication().getString(R.string.alarm_list_lv_first);
                break;
            case 2:
                levelStr = DSSApplication.getApplication().getString(R.string.alarm_list_lv_second);
                break;
            case 3:
                levelStr = DSSApplication.getApplication().getString(R.string.alarm_list_lv_third);
                break;
            case 4:
                levelStr = DSSApplication.getApplication().getString(R.string.alarm_list_lv_four);
                break;
            case 5:
                levelStr = DSSApplication.getApplication().getString(R.string.alarm_list_lv_five);
                break;
            default:
                levelStr = DSSApplication.getApplication().getString(R.string.alarm_list_lv_unknown);
                break;
        }

        return levelStr;
    }

    /**
     * A three-step scale: 1 is high, 2 medium, 3 low, and any other value maps to the unknown
     * label.
     */
    public static String alarmOseaLevelStr(int level) {
        String levelStr = "";
        switch (level) {
            case 1:
                levelStr = DSSApplication.getApplication().getString(R.string.alarm_list_lv_high);
                break;
            case 2:
                levelStr = DSSApplication.getApplication().getString(R.string.alarm_list_lv_medium);
                break;
            case 3:
                levelStr = DSSApplication.getApplication().getString(R.string.alarm_list_lv_low);
                break;
            default:
                levelStr = DSSApplication.getApplication().getString(R.string.alarm_list_lv_unknown);
                break;
        }

        return levelStr;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }

    /**
     * Caches the row's child views in the row's tag so a recycled row skips its findViewById
     * lookups.
     */
    class  ViewHolder{
        TextView alarmTypeTitle;
        TextView timeTxt;
        TextView alarmChannel;
        TextView alarmTime;
        ImageView selectImg;
        TextView roundTextView;
        ImageView alarmLeftImg;
        TextView alarmLevel;
    }
}
