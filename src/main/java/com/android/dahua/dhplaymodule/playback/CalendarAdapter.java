/*
 * Feeds a 7-column month grid of 49 cells: seven weekday headers, then 42 day cells. The day cells
 * pad the month with the end of the previous month and the start of the next. onMonthChanged
 * rebuilds the day list and must run before any day cell is drawn, because getView and getItem
 * index it directly. onRecordStateChanged flags days that have recordings, and setSelectedPosition
 * moves the highlight; each refreshes the grid. Adapter positions are WEEKCOUNT higher than
 * daysList indexes, and out-of-month cells are disabled and drawn fully transparent.
 */
package com.android.dahua.dhplaymodule.playback;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.dhplaymodule.R;
import com.example.dhcommonlib.util.DisplayUtil;

import java.util.ArrayList;

public class CalendarAdapter extends BaseAdapter {

    /**
     * Holds 42 entries after onMonthChanged, one per day cell.
     */
    private final ArrayList<RecordData> daysList;

    private int daysOfMonth;

    /**
     * 1-based column of the month's first day; firstDayInWeek - 1 previous-month days come before
     * it in daysList.
     */
    private int firstDayInWeek;

    private final int currentday;

    /**
     * daysList index of the highlighted day. A value of -1 means unset, and onMonthChanged then
     * points it at currentday.
     */
    private int currentPosition = -1;
    private boolean isSelectMonth = true;

    private Context mContext;

    private static final int DAYS = 42;

    private static final int ITEMS = 49;

    public static final int WEEKCOUNT = 7;

    private boolean currentMon;
    private int gridviewWidth;

    private final String[] weeks;

    /**
     * Each cell becomes a square of gridviewWidth / 7 pixels, using integer division. weeks must
     * hold at least seven names, since getView reads weeks[0] to weeks[6].
     */
    public CalendarAdapter(Context context, int currentday, int gridviewWidth) {
        mContext = context;
        weeks = mContext.getResources().getStringArray(R.array.weeks);
        daysList = new ArrayList<RecordData>(DAYS);
        this.currentday = currentday;
        currentMon = true;
        this.gridviewWidth = gridviewWidth;
    }

    /**
     * selectedPosition is a daysList index, not an adapter position. The highlight shows only
     * while selectedMonth is true.
     */
    public void setSelectedPosition(int selectedPosition, boolean selectedMonth) {
        currentPosition = selectedPosition;
        isSelectMonth = selectedMonth;
        notifyDataSetChanged();
    }

    public void onMonthChanged(int firstDayInWeek, int daysOfMonth, int daysOfLastMonth,
                               boolean currentMon, boolean isSelectMonth) {
        this.firstDayInWeek = firstDayInWeek;
        this.daysOfMonth = daysOfMonth;
        daysList.clear();
        // Example: firstDayInWeek 3 and a 30-day previous month give i = 1, 0, so the cells read
        // 29 and 30.
        for (int i = firstDayInWeek - 2; i >= 0; i--) {
            CalendarAdapter.RecordData t = new CalendarAdapter.RecordData();
            t.setDay(String.valueOf(daysOfLastMonth - i));
            daysList.add(t);
        }

        for (int i = 0; i < daysOfMonth; i++){
            CalendarAdapter.RecordData s = new CalendarAdapter.RecordData();
            s.setDay(String.valueOf(i + 1));
            daysList.add(s);
        }

        // Fills the list up to 42. With firstDayInWeek 3 and 31 days, 42 - 3 - 31 + 1 = 9
        // next-month days, and 2 + 31 + 9 = 42.
        for (int i = 0; i < DAYS - firstDayInWeek - daysOfMonth + 1; i++) {
            CalendarAdapter.RecordData t = new CalendarAdapter.RecordData();
            t.setDay(String.valueOf(i + 1));
            daysList.add(t);
        }

        this.currentMon = currentMon;
        // Only an unset selection is reset, so a selection keeps its grid index across month
        // changes. currentday 15 with firstDayInWeek 3 gives 15 + 3 - 2 = 16: two padding cells
        // plus 14 days.
        if (currentPosition < 0) {
            currentPosition = currentday + firstDayInWeek - 2;
        }
        this.isSelectMonth = isSelectMonth;
        notifyDataSetChanged();
    }

    public void onRecordStateChanged(boolean mark[]) {

        if (mark == null) {
            return;
        }

        // Clearing first drops flags from an earlier call, so days past the end of a shorter array
        // end up unflagged.
        clearMark();

        // mark[i] belongs to day i + 1 and is stored at index firstDayInWeek + i - 1. Entries
        // beyond daysOfMonth are ignored.
        for (int i = 0; i < mark.length && i < daysOfMonth; i++) {
            daysList.get(firstDayInWeek + i - 1).setIsRecord(mark[i]);
        }

        notifyDataSetChanged();
    }

    private void clearMark(){
        for (int i = 0; i < daysList.size(); i++) {
            daysList.get(i).setIsRecord(false);
        }
    }

    @Override
    public int getCount() {
        return ITEMS;
    }

    @Override
    public RecordData getItem(int position) {
        // Header cells have no RecordData, so positions 0 to 6 return null.
        if (position<WEEKCOUNT){
            return null;
        }else {
            return daysList.get(position - WEEKCOUNT);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        position = position - WEEKCOUNT;
        // The enabled daysList range is firstDayInWeek - 1 through firstDayInWeek + daysOfMonth -
        // 2; for 3 and 31 that is 2 to 32. Header positions turn negative here and are disabled
        // too.
        if (position < firstDayInWeek-1 || position > (firstDayInWeek + daysOfMonth - 2)) {
            return false;
        }
        return super.isEnabled(position + WEEKCOUNT);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, parent, false);
            holder.dateItemLayout = (RelativeLayout) convertView.findViewById(R.id.calender_item_layout);
            holder.dateBg = (FrameLayout) convertView.findViewById(R.id.calender_item_bg);
            holder.dateDay = (TextView) convertView.findViewById(R.id.calender_item_content);
            holder.RecordPic = (ImageView) convertView.findViewById(R.id.calender_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) holder.dateItemLayout.getLayoutParams();
        lp.width = gridviewWidth / WEEKCOUNT;
        lp.height = gridviewWidth / WEEKCOUNT;
        holder.dateItemLayout.setLayoutParams(lp);
        // Reset because a recycled view may have been made transparent as an out-of-month cell.
        convertView.setAlpha(1.0f);
        if (position < WEEKCOUNT) {
            holder.RecordPic.setVisibility(View.GONE);
            holder.dateDay.setTextColor(mContext.getResources().getColor(R.color.play_back_calendar_darkgray));
            holder.dateDay.setText(weeks[position]);
            // Header text size is the dimension value times the screen density, halved.
            holder.dateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.calendar_week_text_size) * DisplayUtil.getScreenDensity(mContext) / 2.0f);
            holder.dateItemLayout.setBackgroundResource(R.color.play_back_calendar_week_bg);
        } else {
            // The tag keeps the adapter position from before the WEEKCOUNT offset is removed
            // below.
            holder.dateDay.setTag(position);
            position = position - WEEKCOUNT;
            holder.dateDay.setText(daysList.get(position).getDay());
            holder.dateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.calendar_day_text_size));
            holder.dateItemLayout.setBackgroundColor(Color.TRANSPARENT);
            if (position < firstDayInWeek - 1 || position > (firstDayInWeek + daysOfMonth - 2)) {
                holder.dateDay.setTextColor(mContext.getResources().getColor(R.color.play_back_calendar_lightgray));
                // Padding days keep their place in the layout but cannot be seen.
                convertView.setAlpha(0.0f);
            } else {
                holder.dateDay.setTextColor(mContext.getResources().getColor(R.color.play_back_calendar_darkgray));

                if (daysList.get(position).hasRecord()) {
                    holder.RecordPic.setVisibility(View.VISIBLE);
                } else {
                    holder.RecordPic.setVisibility(View.GONE);
                }

                // Turns the index into a 0-based day of the month. It matches the same index as
                // the default currentPosition, and only when currentMon is set.
                if (currentMon && (position - firstDayInWeek + 1) == (currentday - 1)) {
                    holder.dateDay.setTextColor(mContext.getResources().getColor(R.color.play_back_calendar_waterblue));
                }
            }

            // Also checked for padding cells, but those are transparent.
            if (position == currentPosition && isSelectMonth) {
                holder.dateBg.setBackgroundResource(R.mipmap.playback_calendar_current_data);
            } else {
                holder.dateBg.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        return convertView;
    }

    public static class RecordData {

        private String day;
        private boolean hasRecord;

        public void setDay(String day) {
            this.day = day;
        }

        public String getDay() {
            return day;
        }

        public void setIsRecord(boolean hasRecord) {
            this.hasRecord = hasRecord;
        }

        public boolean hasRecord() {
            return hasRecord;
        }
    }

    private static class ViewHolder {

        private ImageView RecordPic;
        private FrameLayout dateBg;
        private TextView dateDay;
        private RelativeLayout dateItemLayout;
    }


}
