/*
 * Popup that lists time zone labels from one string array. Tapping a row reports the ID at the
 * same index in a parallel array, plus the index, to the listener. The constructor first inflates
 * and sets the content view, then treats that view as a ListView, fills its adapter and attaches
 * the click listener. That order is needed because initPopWindowContent reads popwindowView.
 */
package com.mm.dss.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.commonlib.base.BasePopwindow;
import com.mm.dss.R;

public class TimeZonePopwindow extends BasePopwindow {

    /**
     * The listener is stored as given. A null listener throws on the first row tap, not here.
     */
    public static TimeZonePopwindow newInstance(final Context context, final OnTimeZonePopwindowListener listener) {
        TimeZonePopwindow mTimeZonePopwindow = new TimeZonePopwindow(context, listener);
        return mTimeZonePopwindow;
    }

    private Context context;
    private ListView lvTimeZone;
    private BaseAdapter timeZoneAdapter;
    private OnTimeZonePopwindowListener mListener;
    private String[] timeZones;
    private String[] timeZoneIDs;
    private View popwindowView;

    TimeZonePopwindow(final Context context, final OnTimeZonePopwindowListener listener) {
        super(context);
        mListener = listener;
        this.context = context;
        initPopWindow();
        initPopWindowContent();
    }

    private void initPopWindowContent() {
        // The root of layout_pop_time_zone must itself be a ListView, or this cast throws
        // ClassCastException.
        lvTimeZone = (ListView) popwindowView;
        initData();
        initListener();
    }

    private void initListener() {

        lvTimeZone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same position indexes both arrays, so Time_Zone_IDS must line up with
                // Time_Zone_USA. For example, tapping the third row reports timeZoneIDs[2] and 2.
                mListener.onPopWindowClicked(timeZoneIDs[position], position);
            }
        });
    }

    private void initPopWindow() {
        popwindowView = LayoutInflater.from(context).inflate(R.layout.layout_pop_time_zone, null);
        setContentView(popwindowView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Semi-transparent gray background. The popup takes focus, and setOutsideTouchable(false)
        // stops touches outside from closing it.
        setBackgroundDrawable(new ColorDrawable(0x88888888));
        setFocusable(true);
        setOutsideTouchable(false);
    }

    /**
     * Reads the outer timeZones array, so initData must assign it before calling setAdapter. The
     * row count equals the number of labels.
     */
    class TimeZoneAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return timeZones.length;
        }

        @Override
        public Object getItem(int position) {
            return timeZones[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Only a fresh row is inflated and gets a holder; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                viewHoder = new ViewHoder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_time_zone, null);
                viewHoder.timeZone = (TextView) convertView.findViewById(R.id.tv_time_zone);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            viewHoder.timeZone.setText(timeZones[position]);

            return convertView;
        }


        class ViewHoder {
            TextView timeZone;
        }
    }

    private void initData() {
        // Labels and IDs come from two separate resource arrays that are matched by position.
        timeZones = context.getResources().getStringArray(R.array.Time_Zone_USA);
        timeZoneIDs = context.getResources().getStringArray(R.array.Time_Zone_IDS);
        timeZoneAdapter = new TimeZoneAdapter();
        lvTimeZone.setAdapter(timeZoneAdapter);
    }

    /**
     * Receives the ID and row index of the tapped time zone.
     */
    public interface OnTimeZonePopwindowListener {
        void onPopWindowClicked(String timeZoneID, int index);
    }

}
