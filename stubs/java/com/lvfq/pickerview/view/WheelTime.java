/*
 * Replacement for the pickerview library (com.lvfq.pickerview), which no Maven registry serves:
 * a date and time picker made of the five WheelViews that the given view holds, with the ids
 * year, month, day, hour and min (layout pickerview_time). Months are 0-based as in Calendar;
 * the day wheel follows the length of the chosen month. getTime gives "yyyy-MM-dd HH:mm".
 */
package com.lvfq.pickerview.view;

import android.view.View;

import com.lvfq.pickerview.R;
import com.lvfq.pickerview.adapter.NumericWheelAdapter;
import com.lvfq.pickerview.lib.WheelView;
import com.lvfq.pickerview.listener.OnItemSelectedListener;

import java.util.Calendar;
import java.util.Locale;

public class WheelTime {
    private static final int DEFAULT_START_YEAR = 1990;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMins;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;

    public WheelTime(View view) {
        wvYear = (WheelView) view.findViewById(R.id.year);
        wvMonth = (WheelView) view.findViewById(R.id.month);
        wvDay = (WheelView) view.findViewById(R.id.day);
        wvHours = (WheelView) view.findViewById(R.id.hour);
        wvMins = (WheelView) view.findViewById(R.id.min);
        OnItemSelectedListener monthLength = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                setDays(wvDay.getCurrentItem());
            }
        };
        wvYear.setOnItemSelectedListener(monthLength);
        wvMonth.setOnItemSelectedListener(monthLength);
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setPicker(int year, int month, int day) {
        setPicker(year, month, day, 0, 0);
    }

    public void setPicker(int year, int month, int day, int hour, int minute) {
        wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wvYear.setCurrentItem(year - startYear);
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
        wvMonth.setCurrentItem(month);
        setDays(day - 1);
        wvHours.setAdapter(new NumericWheelAdapter(0, 23));
        wvHours.setCurrentItem(hour);
        wvMins.setAdapter(new NumericWheelAdapter(0, 59));
        wvMins.setCurrentItem(minute);
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHours.setCyclic(cyclic);
        wvMins.setCyclic(cyclic);
    }

    public String getTime() {
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d", startYear + wvYear.getCurrentItem(),
                wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1, wvHours.getCurrentItem(),
                wvMins.getCurrentItem());
    }

    /** Gives the day wheel the days of the chosen month, keeping the day index where it fits. */
    private void setDays(int dayIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setAdapter(new NumericWheelAdapter(1, days));
        wvDay.setCurrentItem(Math.min(dayIndex, days - 1));
    }
}
