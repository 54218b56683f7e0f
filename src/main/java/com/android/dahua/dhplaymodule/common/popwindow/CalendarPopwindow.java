/*
 * Shows a month calendar in a popup, marks the days that have recordings for one channel, and
 * reports the tapped day and the chosen record source to the listener. The constructor inflates
 * the layout, builds the grid adapter and wires the clicks. refreshData then supplies the channel
 * and source, and only after that does getRecordMask query anything. Each month step or source
 * switch reruns onDateChanged to lay out the grid, then asks RecordModuleProxy asynchronously for
 * a per-day recording mask, which the handler passes to CalendarAdapter. mCalendar is the shared
 * cursor: it points at the shown month and, after a tap, holds the picked date.
 */
package com.android.dahua.dhplaymodule.common.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.record.RecordModuleProxy;
import com.android.dahua.dhplaymodule.R;
import com.android.dahua.dhplaymodule.playback.CalendarAdapter;
import com.android.dahua.dhplaymodule.utils.PlayUtil;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.mm.android.commonlib.base.BasePopwindow;

import java.util.Arrays;
import java.util.Calendar;

public class CalendarPopwindow extends BasePopwindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private View popwindowView;
    private TextView tvRecordTypeCenter;
    private TextView tvRecordTypeDevice;
    private ImageView calendar_pre_month;
    private ImageView calendar_next_month;
    private TextView calendar_date;
    private GridView mCalanderView;
    private CalendarAdapter mAdapter;
    //日历
    private Calendar mCalendar;
    /**
     * Today's date, captured once in initCalendarData; months are kept 1-based (Calendar.MONTH +
     * 1) everywhere in this class.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    private int mCurrentDay;
    /**
     * Calendar.DAY_OF_WEEK of the shown month's 1st (1 = Sunday ... 7 = Saturday); onItemClick
     * uses it to turn a grid position into a day number.
     */
    private int firstDayOfWeek;
    /**
     * Year and 1-based month of the last picked date; onDateChanged compares them with the shown
     * month to tell the adapter whether the selection is visible.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;
    /**
     * Store the record mask is queried from; starts as the platform and is replaced by refreshData
     * or a tab tap.
     */
    private RecordInfo.RecordResource recordResource = RecordInfo.RecordResource.Platform;

    private ChannelInfo channelInfo;

    private OnCalendarPopupWindowListener onCalendarPopupWindowListener;

    public static CalendarPopwindow newInstance(Context context, OnCalendarPopupWindowListener onCalendarPopupWindowListener) {
        CalendarPopwindow mStreamModeVerPopwindow = new CalendarPopwindow(context,onCalendarPopupWindowListener);
        return mStreamModeVerPopwindow;
    }

    CalendarPopwindow(Context context, OnCalendarPopupWindowListener onCalendarPopupWindowListener) {
        super(context);
        this.context = context;
        this.onCalendarPopupWindowListener = onCalendarPopupWindowListener;
        // The steps run in this order because the views must exist before the adapter is attached
        // and before the listeners are set.
        initPopWindow();
        initPopWindowView();
        initPopWindowData();
        initPopWindowListener();
    }

    /**
     * 界面初始化
     */
    private void initPopWindow() {
        popwindowView = LayoutInflater.from(context).inflate(R.layout.calendar_popwindow, null);
        setContentView(popwindowView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(false);
    }

    private void initPopWindowView() {
        tvRecordTypeCenter = (TextView) popwindowView.findViewById(R.id.calendar_record_type_center);
        tvRecordTypeDevice = (TextView) popwindowView.findViewById(R.id.calendar_record_type_device);
        calendar_pre_month = (ImageView) popwindowView.findViewById(R.id.calendar_pre_month);
        calendar_next_month = (ImageView) popwindowView.findViewById(R.id.calendar_next_month);
        calendar_date = (TextView) popwindowView.findViewById(R.id.calendar_date);
        mCalanderView = (GridView) popwindowView.findViewById(R.id.calendar_view);
    }

    /**
     * 数据初始化
     */
    private void initPopWindowData() {
        // Must come first: the adapter below is built from mCurrentDay, and onDateChanged reads
        // mCalendar.
        initCalendarData();
        // Grid width is the screen width less the margin on both sides, passed on so the adapter
        // can size its cells.
        int width = PlayUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.calendar_gridview_margin) * 2;
        mAdapter = new CalendarAdapter(context, mCurrentDay, width);
        mCalanderView.setAdapter(mAdapter);
        // Needs mAdapter, since it calls onMonthChanged; the getRecordMask call after it returns
        // at once, because channelInfo stays null until refreshData.
        onDateChanged();
        getRecordMask();
        mSelectedDay = mCurrentDay;
    }

    /**
     * 事件监听
     */
    private void initPopWindowListener() {
        tvRecordTypeCenter.setOnClickListener(this);
        tvRecordTypeDevice.setOnClickListener(this);
        calendar_pre_month.setOnClickListener(this);
        calendar_next_month.setOnClickListener(this);
        mCalanderView.setOnItemClickListener(this);
    }

    /**
     * Sets the title and gives the adapter the shape of the shown month: the weekday of the 1st,
     * the month's length, the previous month's length for the leading cells, and flags for whether
     * today and the selected date fall in this month.
     */
    private void onDateChanged() {
        calendar_date.setText(String.format(context.getString(R.string.calendar_date), mCalendar.get(Calendar.YEAR),
                (mCalendar.get(Calendar.MONTH) + 1)));
        Calendar firstDay = (Calendar) mCalendar.clone();
        firstDay.set(Calendar.DATE, 1);
        firstDayOfWeek = firstDay.get(Calendar.DAY_OF_WEEK);
        // Moving the 1st forward one month and back one day lands on the month's last day, e.g.
        // for a 30-day month this yields 30.
        firstDay.add(Calendar.MONTH, 1);
        firstDay.add(Calendar.DATE, -1);
        int numDaysInCurMonth = firstDay.get(Calendar.DAY_OF_MONTH);
        Calendar preLastMonthDate = (Calendar) mCalendar.clone();
        preLastMonthDate.set(Calendar.DAY_OF_MONTH, 1);
        // The day before the 1st is the last day of the previous month, so its DAY_OF_MONTH is
        // that month's length.
        preLastMonthDate.add(Calendar.DAY_OF_MONTH, -1);
        int numDaysInPreMonth = preLastMonthDate.get(Calendar.DAY_OF_MONTH);

        mAdapter.onMonthChanged(firstDayOfWeek, numDaysInCurMonth, numDaysInPreMonth,
                mCurrentMonth == (mCalendar.get(Calendar.MONTH) + 1)
                        && (mCurrentYear == mCalendar.get(Calendar.YEAR)),
                (mSelectedMonth == (mCalendar.get(Calendar.MONTH) + 1))
                        && (mSelectedYear == mCalendar.get(Calendar.YEAR)));
    }

    private void initCalendarData() {
        //日历初始化
        mCalendar = Calendar.getInstance();
        mCurrentYear = mCalendar.get(Calendar.YEAR);
        mCurrentMonth = mCalendar.get(Calendar.MONTH) + 1;
        mCurrentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // The selection starts at today, so the first showing marks the current month as the
        // selected one.
        mSelectedMonth = mCurrentMonth;
        mSelectedYear = mCurrentYear;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.calendar_record_type_center) {
            changeToTypeCenter();
        } else if (v.getId() == R.id.calendar_record_type_device) {
            changeToTypeDevice();
        } else if (v.getId() == R.id.calendar_pre_month) {
            changeToPreMonth();
        } else if (v.getId() == R.id.calendar_next_month) {
            changeToNextMonth();
        }
    }

    private void changeToTypeCenter() {
        // Only a real change redraws, requeries and saves; tapping the tab that is already active
        // just reapplies the tab styling.
        if (recordResource != RecordInfo.RecordResource.Platform) {
            recordResource = RecordInfo.RecordResource.Platform;
            onDateChanged();
            getRecordMask();
            saveRecordResource(1);
        }
        setRecordTypeBackgroud();
    }

    private void changeToTypeDevice() {
        if (recordResource != RecordInfo.RecordResource.Device) {
            recordResource = RecordInfo.RecordResource.Device;
            onDateChanged();
            getRecordMask();
            saveRecordResource(2);
        }
        setRecordTypeBackgroud();
    }

    /**
     * Saves 1 for platform or 2 for device under a key built from the channel's serial code;
     * nothing is saved while no channel is set.
     */
    private void saveRecordResource(int recordResource) {
        if (channelInfo != null) {
            PreferencesHelper.getInstance(context).set(String
                    .format("Key_record_resource_%s", channelInfo.getChnSncode()), recordResource);
        }
    }

    private void changeToPreMonth() {
        // Pins the day to the 1st so that mCalendar points at the start of the newly shown month.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.add(Calendar.MONTH, -1);
        onDateChanged();
        getRecordMask();
    }

    private void changeToNextMonth() {
        // Stops paging past today's month: with today in month 5 and month 5 of the same year
        // shown, 5 <= 5 holds and the step only toasts. Paging starts at today and moves forward
        // one month at a time, so a later year is never reached and the year test is enough.
        if ((mCurrentYear == mCalendar.get(Calendar.YEAR))
                && (mCurrentMonth <= mCalendar.get(Calendar.MONTH) + 1)) {
            toast(R.string.calendar_record_is_null);
        } else {
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.add(Calendar.MONTH, 1);
            onDateChanged();
            getRecordMask();
        }
    }

    private void getRecordMask() {
        // With no channel there is nothing to query, so this does nothing until refreshData has
        // run.
        if (mCalendar == null || channelInfo == null) {
            return;
        }
        showProgressDialog();
        // The month is passed 1-based; the handler closes the progress dialog on every reply
        // before it looks at the result.
        RecordModuleProxy.getInstance().asynQueryRecordMask(channelInfo.getUuid(), recordResource, mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH) + 1, new BaseHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        dissmissProgressDialog();
                        // A what of 1 carries a boolean array of per-day recording flags in obj;
                        // any other result is reported as no recordings.
                        if (msg.what == 1) {
                            boolean[] states = (boolean[]) msg.obj;
                            Log.d("26499", "get mark: " + (states == null ? null : Arrays.toString(states)));
                            if (mAdapter != null)
                                mAdapter.onRecordStateChanged(states);
                        } else
                            toast(R.string.calendar_record_is_null);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //位置从第7个开始，position-7-（firstDayOfWeek-2）
        mAdapter.setSelectedPosition(position - 7, true);
        mSelectedYear = mCalendar.get(Calendar.YEAR);
        mSelectedMonth = mCalendar.get(Calendar.MONTH) + 1;
        // Day = position - 7 - (firstDayOfWeek - 2). Example: in a month whose 1st is a Tuesday
        // (3), position 9 gives 9 - 7 - 1 = 1, and in a month starting on Sunday (1), position 7
        // is day 1.
        mSelectedDay = position - 7 - (firstDayOfWeek - 2);
        // Cells before the 1st give zero or less; the lenient default Calendar then rolls
        // mCalendar back into the previous month.
        mCalendar.set(Calendar.DAY_OF_MONTH,mSelectedDay);
        mAdapter.getItem(position);

        // The listener gets the mCalendar reference itself, now set to the picked date, so later
        // changes to this popup's cursor reach the same object.
        onCalendarPopupWindowListener.onPopWindowClicked(mCalendar, recordResource);

        finishPopWindow();
    }

    private void finishPopWindow() {
        dismiss();
    }

    /**
     * Entry point after construction: it stores the channel and source, restyles the tabs and
     * loads the mask for the shown month. Until it runs, no mask is fetched.
     */
    public void refreshData(RecordInfo.RecordResource recordResource, ChannelInfo channelInfo) {
        this.recordResource = recordResource;
        this.channelInfo = channelInfo;
        setRecordTypeBackgroud();
        getRecordMask();
    }

    private void setRecordTypeBackgroud() {
        if (tvRecordTypeCenter != null) {
            // The active source's tab gets the selected drawable and white text, and the other tab
            // gets the unselected drawable and the tab colour.
            if (recordResource == RecordInfo.RecordResource.Platform) {
                tvRecordTypeCenter.setBackgroundResource(R.drawable.calendar_select_left_type_bg);
                tvRecordTypeCenter.setTextColor(context.getResources().getColor(R.color.font_color_white));
            } else {
                tvRecordTypeCenter.setBackgroundResource(R.drawable.calendar_unselect_left_type_bg);
                tvRecordTypeCenter.setTextColor(context.getResources().getColor(R.color.play_back_calendar_tab_bg));
            }
        }

        if (tvRecordTypeDevice != null) {
            if (recordResource == RecordInfo.RecordResource.Device) {
                tvRecordTypeDevice.setBackgroundResource(R.drawable.calendar_select_right_type_bg);
                tvRecordTypeDevice.setTextColor(context.getResources().getColor(R.color.font_color_white));
            } else {
                tvRecordTypeDevice.setBackgroundResource(R.drawable.calendar_unselect_right_type_bg);
                tvRecordTypeDevice.setTextColor(context.getResources().getColor(R.color.play_back_calendar_tab_bg));
            }
        }
    }

    /**
     * Fired once per tap on a day cell, just before the popup dismisses itself.
     */
    public interface OnCalendarPopupWindowListener {
        void onPopWindowClicked(Calendar mCalendar, RecordInfo.RecordResource recordResource);
    }
}
