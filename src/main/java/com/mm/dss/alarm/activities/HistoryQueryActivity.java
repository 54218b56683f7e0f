/*
 * Runs a screen for querying alarm history: the user picks a channel or a device in a tree screen,
 * picks alarm types in a second screen, and sets a start and an end date and time on wheel
 * pickers, then Query sends a paged asynchronous request. Results from both launched screens come
 * back through onActivityResult, which fills the type name list, the name-to-number map and the
 * static list of chosen type numbers. A channel must be chosen before types can be picked, and
 * choosing a new one clears the type choice. The query validates its inputs in order and opens the
 * result screen only when the reply holds at least one alarm.
 */
package com.mm.dss.alarm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;
import com.android.business.message.MessageModuleProxy;
import com.velvara.business.define.AlarmType;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.adapter.NumericWheelAdapter;
import com.lvfq.pickerview.adapter.WheelAdapter;
import com.lvfq.pickerview.lib.WheelView;
import com.lvfq.pickerview.listener.OnItemSelectedListener;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;
import com.mm.dss.alarm.alarmview.HistoryItemVIew;
import com.mm.dss.common.DSSHandler;
import com.mm.dss.devicetree.organizecommon.OrganizeConstant;
import com.mm.dss.devicetree.organiztree.activities.OrganizTreeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
*描述：历史报警查询界面
 */
public class HistoryQueryActivity extends BaseActivity implements View.OnClickListener,
        CommonTitle.OnTitleClickListener {
    /**
     * Root of the layout; most child views are looked up through it.
     */
    private View mRootView;
    private HistoryItemVIew mChanelHistory;
    private HistoryItemVIew mTypeHistory;
    private HistoryItemVIew mStartTimeHistory;
    private HistoryItemVIew mEndTimeHistory;
    private TextView startDayTxt;
    private TextView endDayTxt;
    private Button queryBtn;
    private CommonTitle commonTitle;

    private LinearLayout startYearLlt;
    private LinearLayout startDayLlt;
    private LinearLayout endYearLlt;
    private LinearLayout endDayLlt;

    /**
     * Calendar read when the date wheels are filled; setDayCount also reads it to find today's day
     * when the day wheel is filled for the first time.
     */
    private Calendar shareEndTimeCalendar;
    /**
     * These six wheels are found inside whichever picker panel was opened last, so they point at
     * the start or the end panel depending on the last click.
     */
    private WheelView mYear;
    private WheelView mMonth;
    private WheelView mDay;
    private WheelView mHour;
    private WheelView mMin;
    private WheelView mSec;


    /**
     * Adapters of the date wheel that is currently open; setDayCount replaces dayAdapter whenever
     * the month or year changes.
     */
    private YearWheelAdapter yearAdapter;
    private YearWheelAdapter monthAdapter;
    private YearWheelAdapter dayAdapter;
    /**
     * Month text last read by setDayCount, as a two-digit string below 10, such as "04".
     */
    private String mothStr;
    private WheelView alarmTypyWheel;
    private ArrayWheelAdapter alarmWheelAdapter;


    /**
     * Display names of the alarm types the chosen channel or device supports; passed to the type
     * screen and used to fill alarmTypyWheel.
     */
    private List<String> alarmTypeList;
    /**
     * Maps each display name back to its alarm type number, so names returned by the type screen
     * can be turned into numbers; a repeated name keeps the last number put.
     */
    private Map<String, Integer> typeMap = new HashMap<>();
    /**
     * Channel and device choices exclude each other: onActivityResult sets one and clears the
     * other, and the query uses whichever is set.
     */
    private ChannelInfo channelInfo;
    private LinearLayout lLout;
    private TextView mCancel;
    private TextView mConfirm;

    public static String STARTTIME = "startTime";
    public static String ENDTIME = "endTime";
    public static String ALARMTYPE = "alarmType";
    public static String CHANNELID = "channelId";
    public static String DEALRESULTSTR = "dealResult";
    public static int DEALRESULTINT = 251;
    public static int TYPERESULTINT = 250;
    /**
     * Both launched screens are started with this same request code; the type screen's result is
     * told apart by resultCode TYPERESULTINT.
     */
    public static int REQUESTCODE = 0;
    private ChannelInfo chanelInfo;
    /**
     * Type names chosen last in the type screen; sent back to it so it can show them as already
     * selected.
     */
    private List<String> seletedTypes;
    /**
     * Alarm type numbers for the chosen names, filled when the type screen returns and passed to
     * the query; static, so it is shared by all instances of this activity.
     */
    public static List<Integer> alarmTypeInts = new ArrayList<>();
    private DeviceInfo deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_query);
        // Views must be found before listeners are set on them, and alarmTypeList is created
        // before any click or result can read it.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        alarmTypeList = new ArrayList<>();
    }

    private void initListener() {
        mChanelHistory.setOnClickListener(this);
        mTypeHistory.setOnClickListener(this);
        mStartTimeHistory.setOnClickListener(this);
        mEndTimeHistory.setOnClickListener(this);
        startDayTxt.setOnClickListener(this);
        endDayTxt.setOnClickListener(this);
        queryBtn.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        commonTitle.setOnTitleClickListener(this);
    }

    private void initView() {
        mRootView = findViewById(R.id.root_view);
        mChanelHistory = (HistoryItemVIew) findViewById(R.id.channel_history);
        mChanelHistory.setLeftTxt(getString(R.string.chanel_history));
        mTypeHistory = (HistoryItemVIew) findViewById(R.id.type_history);
        mTypeHistory.setLeftTxt(getString(R.string.type_history));
        mStartTimeHistory = (HistoryItemVIew) findViewById(R.id.starttime_history);
        mStartTimeHistory.setLeftTxt(getString(R.string.startime_history));
        mStartTimeHistory.setMiddleTxt(setTimeTxt());
        mStartTimeHistory.hideDrawable();
        mEndTimeHistory = (HistoryItemVIew) findViewById(R.id.endtime_history);
        mEndTimeHistory.setLeftTxt(getString(R.string.endtime_history));
        mEndTimeHistory.setMiddleTxt(setTimeTxt());
        mEndTimeHistory.hideDrawable();
        startDayTxt = (TextView) mRootView.findViewById(R.id.txt_start_time);
        endDayTxt = (TextView) mRootView.findViewById(R.id.txt_end_time);
        startYearLlt = (LinearLayout) mRootView.findViewById(R.id.start_time_year);
        startDayLlt = (LinearLayout) mRootView.findViewById(R.id.start_time_day);
        endYearLlt = (LinearLayout) mRootView.findViewById(R.id.end_time_year);
        endDayLlt = (LinearLayout) mRootView.findViewById(R.id.end_time_day);
        queryBtn = (Button) mRootView.findViewById(R.id.query);
        alarmTypyWheel = (WheelView) mRootView.findViewById(R.id.alarm_type_wheel);
        lLout = (LinearLayout) mRootView.findViewById(R.id.lner_wheel);
        mCancel = (TextView) mRootView.findViewById(R.id.query_cancel);
        mConfirm = (TextView) mRootView.findViewById(R.id.query_confirm);
        commonTitle = (CommonTitle) mRootView.findViewById(R.id.handlemsg_title);
    }

    /**
     * Builds today's date text by splitting the TimeDataHelper result on "-" and joining its first
     * three parts again; both date rows start with this value.
     */
    private String setTimeTxt() {
        long timeMillen = System.currentTimeMillis();
        String[] times = TimeDataHelper.getDateYMD(timeMillen).split("-");
        return times[0] + "-" + times[1] + "-" + times[2];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, such as a cancelled pick, changes nothing.
        if (data != null) {
            if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
                // A new channel or device invalidates every earlier type choice, so lists, map,
                // selection and the type text are cleared; the empty type text makes the query
                // refuse to run until types are picked again, while alarmTypeInts is left as is
                // until the next type result.
                alarmTypeList.clear();
                typeMap.clear();
                if (null != seletedTypes) {
                    seletedTypes.clear();
                }
                mTypeHistory.setMiddleTxt("");
                // node type 3 is a channel, anything else is a device
                if (((DataInfo) data.getSerializableExtra(OrganizeConstant.SELECTEDCHANNEL)).getNodeType() ==
                        3) {
                    // The same extra key holds either a ChannelInfo or a DeviceInfo; the node type
                    // checked above decides which cast is used.
                    channelInfo = (ChannelInfo) data.getSerializableExtra
                            (OrganizeConstant.SELECTEDCHANNEL);
                    deviceInfo = null;
                    mChanelHistory.setMiddleTxt(channelInfo.getName());
                    try {
                        // Each supported type number is stored under its display name, so the list
                        // and the map always grow together.
                        List<Integer> alarmChannelInt = MessageModuleProxy.instance()
                                .filterChannlAlarmType
                                        (channelInfo.getUuid());
                        for (int i : alarmChannelInt) {
                            typeMap.put(AlarmType.getAlarmName(HistoryQueryActivity.this, i), i);
                            alarmTypeList.add(AlarmType.getAlarmName(HistoryQueryActivity.this, i));
                        }
                    } catch (BusinessException e) {
                        // On a failed lookup the lists stay empty, so the type row later shows the
                        // no-types toast.
                        e.printStackTrace();
                    }
                } else {
                    deviceInfo = (DeviceInfo) data.getSerializableExtra(OrganizeConstant
                            .SELECTEDCHANNEL);
                    channelInfo = null;
                    mChanelHistory.setMiddleTxt(deviceInfo.getName());
                    try {
                        List<Integer> alarmDeviceInt = MessageModuleProxy.instance()
                                .filterDeviceAlarmType
                                        (deviceInfo.getUuid());
                        // Unlike the channel branch, names are checked here: the first type with
                        // no name returns from the method at once, keeping names gathered so far
                        // but skipping the wheel rebuild and the automatic opening of the type
                        // screen below.
                        for (int i : alarmDeviceInt) {
                            if (AlarmType.getAlarmName(HistoryQueryActivity.this, i) !=
                                    null) {
                                typeMap.put(AlarmType.getAlarmName(HistoryQueryActivity.this, i),
                                        i);
                                alarmTypeList.add(AlarmType.getAlarmName(HistoryQueryActivity.this,
                                        i));
                            } else {
                                return;
                            }

                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
                // The wheel adapter is rebuilt over the fresh name list after every channel or
                // device pick.
                alarmWheelAdapter = new ArrayWheelAdapter<>(alarmTypeList);
                alarmTypyWheel.setAdapter(alarmWheelAdapter);
                if (alarmTypeList != null && alarmTypeList.size() > 0) {
                    // Reuses the click handler as if the type row were tapped, so the type screen
                    // opens straight away when types exist.
                    onClick(mTypeHistory);
                }

            } else if (resultCode == TYPERESULTINT) {
                alarmTypeInts.clear();
                seletedTypes = data.getStringArrayListExtra("selectTypes");
                // Joins the names with a trailing comma, for example "A" and "B" give "A,B,", and
                // looks up each name's number in typeMap in the same order.
                String typeStr = new String();
                for (String type : seletedTypes) {
                    typeStr += type + ",";
                    alarmTypeInts.add(typeMap.get(type));
                }
                mTypeHistory.setMiddleTxt(typeStr);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Every click first shows the Query button and hides the alarm type wheel panel, whatever
        // view was clicked.
        queryBtn.setVisibility(View.VISIBLE);
        lLout.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.channel_history:
                Intent intet = new Intent(HistoryQueryActivity.this, OrganizTreeActivity.class);
                intet.putExtra(OrganizeConstant.TREETYPE, OrganizeConstant.ALARMTYPE);
                startActivityForResult(intet, REQUESTCODE);
                break;
            case R.id.type_history:
                // The channel row's text is empty until a channel or device has been picked, so it
                // serves as the "picked" check.
                if (TextUtils.isEmpty(mChanelHistory.getMiddleTxt())) {
                    toast(R.string.alarm_toast_selectchannel);
                    return;
                }
                if (alarmTypeList.size() == 0) {
                    toast(R.string.alarm_device_no_types);
                    return;
                }
                // Sends all available names plus the ones already chosen; the result comes back
                // with resultCode TYPERESULTINT.
                Intent intentType = new Intent(HistoryQueryActivity.this, AlarmTypeActivity.class);
                intentType.putStringArrayListExtra("alarmTypes", (ArrayList) alarmTypeList);
                intentType.putStringArrayListExtra("selectTypes", (ArrayList) seletedTypes);
                startActivityForResult(intentType, REQUESTCODE);

                break;
            case R.id.starttime_history:
                // Each of the four time rows toggles its own panel, and the panel's wheels are
                // reset to the current time even when the toggle hides it.
                if (startYearLlt.getVisibility() == View.GONE) {
                    startYearLlt.setVisibility(View.VISIBLE);
                } else {
                    startYearLlt.setVisibility(View.GONE);
                }
                showChooseTimePop(startYearLlt);
                break;
            case R.id.txt_start_time:
                if (startDayLlt.getVisibility() == View.GONE) {
                    startDayLlt.setVisibility(View.VISIBLE);
                } else {
                    startDayLlt.setVisibility(View.GONE);
                }
                showChooseTimePop(startDayLlt);
                break;
            case R.id.endtime_history:
                if (endYearLlt.getVisibility() == View.GONE) {
                    endYearLlt.setVisibility(View.VISIBLE);
                } else {
                    endYearLlt.setVisibility(View.GONE);
                }
                showChooseTimePop(endYearLlt);
                break;
            case R.id.txt_end_time:
                if (endDayLlt.getVisibility() == View.GONE) {
                    endDayLlt.setVisibility(View.VISIBLE);
                } else {
                    endDayLlt.setVisibility(View.GONE);
                }
                showChooseTimePop(endDayLlt);
                break;
            case R.id.query_cancel:
                lLout.setVisibility(View.GONE);
                break;
            case R.id.query_confirm:
                // Copies the name under the wheel's centre into the type row.
                mTypeHistory.setMiddleTxt((String) alarmWheelAdapter.getItem(
                        alarmTypyWheel.getCurrentItem()));
                break;
            case R.id.query:
                // Joins the date row and the time text with one space, for instance a date text
                // and "08:04:09" become "<date> 08:04:09", which TimeDataHelper.getTimeStamp then
                // parses.
                String yearData = mStartTimeHistory.getMiddleTxt();
                String dayData = startDayTxt.getText().toString();
                final String startTime = convertTime(yearData, dayData);
                yearData = mEndTimeHistory.getMiddleTxt();
                dayData = endDayTxt.getText().toString();
                final String endTime = convertTime(yearData, dayData);
                final Intent intent = new Intent(HistoryQueryActivity.this, HistoryResultActivity
                        .class);
                intent.putExtra(STARTTIME, startTime);
                intent.putExtra(ENDTIME, endTime);
                // Checks run in this order and the first failure shows its toast and stops: no
                // channel or device, no usable type text (empty or the "all" string), then start
                // later than end.
                if ((null == channelInfo) && (null == deviceInfo)) {
                    toast(R.string.alarm_toast_selectchannel);
                } else if (mTypeHistory.getMiddleTxt().equals(getString(R.string.alarm_all)) || mTypeHistory.getMiddleTxt() == null ||
                        mTypeHistory.getMiddleTxt().equals("")) {
                    toast(R.string.alarm_toast_selectalarmtype);

                } else if (TimeDataHelper.getTimeStamp(startTime) > TimeDataHelper.getTimeStamp
                        (endTime)) {
                    toast(R.string.alarm_start_endtime);
                } else if (null != channelInfo) {
                    // The progress dialog is dismissed in the handler, whatever the reply holds.
                    showProgressDialog();
                    MessageModuleProxy.instance().asynQueryMulAlarmsByPage(channelInfo
                                    .getChnSncode(), TimeDataHelper.getTimeStamp(startTime) / 1000,
                            TimeDataHelper.getTimeStamp(endTime) / 1000, alarmTypeInts, AlarmDealwithType
                                    .ALARM_DEALWITH_ALL, 0, 15, new DSSHandler() {
                                @Override
                                public void handleBusiness(Message msg) {
                                    dissmissProgressDialog();
                                    // An empty or missing list keeps the user on this screen; only
                                    // a non-empty reply opens the result screen.
                                    List<AlarmMessageInfo> listAlarms = (List<AlarmMessageInfo>) msg.obj;
                                    if (listAlarms == null || listAlarms.size() == 0) {
                                        toast(R.string.alarm_query_noresult);
                                        return;
                                    }
                                    // The start and end times were put on the intent before the
                                    // request; the channel code is added only once results exist.
                                    intent.putExtra(CHANNELID, channelInfo.getChnSncode());
                                    startActivity(intent);
                                }
                            }
                    );
                } else if (null != deviceInfo) {
                    try {
                        showProgressDialog();
                        // Same request as the channel branch, keyed by the device serial code
                        // instead of the channel code; exceptions raised while starting it are
                        // only printed.
                        MessageModuleProxy.instance().asynQueryMulAlarmsByPage(deviceInfo
                                .getSnCode(), TimeDataHelper.getTimeStamp(startTime) / 1000,
                                TimeDataHelper.getTimeStamp(endTime) / 1000, alarmTypeInts,
                                AlarmDealwithType.ALARM_DEALWITH_ALL, 0, 15, new DSSHandler() {
                                    @Override
                                    public void handleBusiness(Message msg) {
                                        dissmissProgressDialog();
                                        List<AlarmMessageInfo> listAlarms = (List<AlarmMessageInfo>) msg.obj;
                                        if (listAlarms == null || listAlarms.size() == 0) {
                                            toast(R.string.alarm_query_noresult);
                                            return;
                                        }
                                        // The device serial code goes under the same CHANNELID key
                                        // the channel branch uses.
                                        intent.putExtra(CHANNELID, deviceInfo.getSnCode());
                                        startActivity(intent);
                                    }
                                }
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only id 0 is handled; it closes the screen.
        switch (id) {
            case 0:
                finish();
                break;
        }
    }

    /**
     * Produces the "<date> <time>" text that getTimeStamp parses; no validation is done here.
     */
    private String convertTime(String yearData, String dayData) {
        return yearData + " " + dayData;
    }

    /**
     * Writes "year-month-day" from the current items of the date wheels; the adapter pads months
     * and days below 10, so indices 0, 2 and 4 on the year, month and day wheels give
     * "2015-03-05".
     */
    private void setYearTxt(HistoryItemVIew tv, YearWheelAdapter yearAdapter,
                            YearWheelAdapter monthAdapter, YearWheelAdapter dayAdapter) {
        tv.setMiddleTxt(yearAdapter.getItem(mYear.getCurrentItem()).toString() + "-" +
                monthAdapter.getItem(mMonth.getCurrentItem()).toString() + "-" + dayAdapter.getItem
                (mDay.getCurrentItem()).toString());
    }

    /**
     * Reads the current items of mHour, mMin and mSec through the given numeric adapters and pads
     * each below 10 with a leading zero, so 8, 4 and 9 give "08:04:09".
     */
    private void setDayTxt(TextView tv, NumericWheelAdapter year, NumericWheelAdapter month, NumericWheelAdapter
            day) {
        String hourTxt = year.getItem(mHour.getCurrentItem()) + "";
        String monthTxt = month.getItem(mMin.getCurrentItem()) + "";
        String dayTxt = day.getItem(mSec.getCurrentItem()) + "";
        int hourItem = (Integer) year.getItem(mHour.getCurrentItem());
        int monthItem = (Integer) month.getItem(mMin.getCurrentItem());
        int dayItem = (Integer) day.getItem(mSec.getCurrentItem());
        if (hourItem < 10) {
            hourTxt = "0" + hourTxt;
        }
        if (monthItem < 10) {
            monthTxt = "0" + monthTxt;
        }
        if (dayItem < 10) {
            dayTxt = "0" + dayTxt;
        }
        tv.setText(hourTxt + ":" + monthTxt + ":" + dayTxt);
    }

    /**
     * Sizes the day wheel from the chosen month. "02" has 29 days in a Gregorian leap year and
     * 28 otherwise, "04", "06", "09" and "11" have 30, and the rest have 31. The match works
     * because YearWheelAdapter returns values under 10 as zero-padded strings.
     */
    private void setDayCount() {
        // A null dayAdapter marks the first fill from showChooseTimePop, so today's day of month
        // minus one is the start index; otherwise the current day index is kept. For example day
        // 31 (index 30) with the month changed to "04" gives a 30-day wheel and index min(30, 29),
        // day 30.
        int dayIndex = dayAdapter == null ? shareEndTimeCalendar.get(Calendar.DAY_OF_MONTH) - 1
                : mDay.getCurrentItem();
        mothStr = monthAdapter.getItem(mMonth.getCurrentItem()).toString();
        if (mothStr.equals("02")) {
            // Years start at 2015, so they come back as Integers; toString then parseInt turns
            // either form into a number. Year 2100 is divisible by 100 but not 400, so its
            // February gets 28 days.
            int year = Integer.parseInt(yearAdapter.getItem(mYear.getCurrentItem()).toString());
            if (((year % 4) == 0 && (year % 100) != 0) || (year % 400) == 0) {
                dayAdapter = new YearWheelAdapter(1, 29);
            } else {
                dayAdapter = new YearWheelAdapter(1, 28);
            }
        } else {
            if (mothStr.equals("04") || mothStr.equals("06") || mothStr.equals("09") || mothStr.equals("11")) {
                dayAdapter = new YearWheelAdapter(1, 30);
            } else {
                dayAdapter = new YearWheelAdapter(1, 31);
            }
        }
        // The wheel gets a fresh adapter each time, so the index must be set again after it.
        mDay.setAdapter(dayAdapter);
        mDay.setCyclic(true);
        // Keeps the chosen day, or today on the first fill, capped at the month's last day.
        mDay.setCurrentItem(Math.min(dayIndex, dayAdapter.getItemsCount() - 1));
    }

    /**
     * Fills one picker panel: the date panel gets year, month and day wheels, the time panel gets
     * hour, minute and second wheels, both set to the current time.
     */
    private void showChooseTimePop(final View view) {
        if ((view.getId() == R.id.start_time_year) ||
                view.getId() == R.id.end_time_year) {
            // A new Calendar on each open resets the wheels to now, discarding any earlier pick
            // left in the wheels.
            shareEndTimeCalendar = Calendar.getInstance();
            mYear = (WheelView) view.findViewById(R.id.left);
            yearAdapter = new YearWheelAdapter(2015, 2100);
            mYear.setAdapter(yearAdapter);
            mYear.setCyclic(true);
            // The wheel starts at 2015, so the index is the year minus 2015; a year of 2030 gives
            // index 15.
            mYear.setCurrentItem(shareEndTimeCalendar.get(Calendar.YEAR) - 2015);

            mMonth = (WheelView) view.findViewById(R.id.middle);
            monthAdapter = new YearWheelAdapter(1, 12);
            mMonth.setAdapter(monthAdapter);
            mMonth.setCyclic(true);
            // Calendar months are zero-based and the month adapter starts at 1, so index 0 shows
            // "01".
            mMonth.setCurrentItem(shareEndTimeCalendar.get(Calendar.MONTH));

            mDay = (WheelView) view.findViewById(R.id.right);
            // Clearing the adapter makes setDayCount start from today's day instead of the old
            // wheel's index.
            dayAdapter = null;
            setDayCount();

            // Changing the day only rewrites the date text, because the day count cannot change.
            mDay.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (view.getId() == R.id.start_time_year) {

                        setYearTxt(mStartTimeHistory, yearAdapter, monthAdapter, dayAdapter);
                    } else {
                        setYearTxt(mEndTimeHistory, yearAdapter, monthAdapter, dayAdapter);
                    }
                }
            });
            mMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The day wheel is resized for the new month before the text is written, so
                    // the day read back is within that month.
                    setDayCount();

                    if (view.getId() == R.id.start_time_year) {
                        setYearTxt(mStartTimeHistory, yearAdapter, monthAdapter,
                                dayAdapter);
                    } else {
                        setYearTxt(mEndTimeHistory, yearAdapter, monthAdapter,
                                dayAdapter);
                    }

                }
            });
            mYear.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // A year change can switch February between 28 and 29 days, so the day wheel
                    // is resized here too.
                    setDayCount();
                    if (view.getId() == R.id.start_time_year) {
                        setYearTxt(mStartTimeHistory, yearAdapter, monthAdapter,
                                dayAdapter);
                    } else {
                        setYearTxt(mEndTimeHistory, yearAdapter, monthAdapter,
                                dayAdapter);
                    }
                }
            });
        } else if (view.getId() == R.id.start_time_day ||
                view.getId() == R.id.end_time_day) {
            // This local Calendar hides the field of the same name; the time panel does not use
            // the field.
            final Calendar shareEndTimeCalendar = Calendar.getInstance();
            mHour = (WheelView) view.findViewById(R.id.left);
            // Ranges 0 to 23 and 0 to 59 match hours, minutes and seconds, and each index equals
            // its value.
            final NumericWheelAdapter year = new NumericWheelAdapter(0, 23);
            mHour.setAdapter(year);
            mHour.setCyclic(true);
            mHour.setCurrentItem(shareEndTimeCalendar.get(Calendar.HOUR_OF_DAY));

            mMin = (WheelView) view.findViewById(R.id.middle);
            final NumericWheelAdapter month = new NumericWheelAdapter(0, 59);
            mMin.setAdapter(month);
            mMin.setCyclic(true);
            mMin.setCurrentItem(shareEndTimeCalendar.get(Calendar.MINUTE));

            mSec = (WheelView) view.findViewById(R.id.right);
            final NumericWheelAdapter day = new NumericWheelAdapter(0, 59);
            mSec.setAdapter(day);
            mSec.setCyclic(true);
            mSec.setCurrentItem(shareEndTimeCalendar.get(Calendar.SECOND));
            // Each time wheel writes to the start or end time text depending on the panel it
            // belongs to; opening the panel alone does not change the text.
            mSec.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (view.getId() == R.id.start_time_day) {
                        setDayTxt(startDayTxt, year, month, day);
                    } else {
                        setDayTxt(endDayTxt, year, month, day);
                    }

                }
            });
            mHour.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (view.getId() == R.id.start_time_day) {
                        setDayTxt(startDayTxt, year, month, day);
                    } else {
                        setDayTxt(endDayTxt, year, month, day);
                    }

                }
            });
            mMin.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (view.getId() == R.id.start_time_day) {
                        setDayTxt(startDayTxt, year, month, day);
                    } else {
                        setDayTxt(endDayTxt, year, month, day);
                    }

                }
            });
        }
    }

    /**
     * Wheel adapter over a closed integer range whose items are zero-padded strings below 10 and
     * Integers from 10 up, so callers compare month text such as "02" as strings.
     */
    class YearWheelAdapter implements WheelAdapter {
        private int minValue;
        private int maxValue;

        public YearWheelAdapter(int minValue, int maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        @Override
        public Object getItem(int index) {
            Object nums = 0;
            // An index outside the range gives Integer 0 instead of throwing.
            if (index >= 0 && index < getItemsCount()) {
                int value = minValue + (int) index;
                if (value < 10)
                    nums = String.format("%02d", value);
                else
                    nums = value;
                return nums;
            }
            return nums;
        }

        @Override
        public int getItemsCount() {
            // Both ends are included, so 2015 to 2100 gives 86 items and 1 to 12 gives 12.
            return maxValue - minValue + 1;
        }

        @Override
        public int indexOf(Object o) {
            // Accepts both item forms: "05" in a range starting at 1 gives index 4, and so does
            // Integer 5.
            if (o instanceof String)
                return Integer.parseInt((String) o) - minValue;
            else
                return ((Integer) o) - minValue;
        }
    }

}
