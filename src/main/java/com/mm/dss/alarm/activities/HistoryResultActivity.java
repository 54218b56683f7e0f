/*
 * Shows alarm records for one channel and time range, taken from HistoryQueryActivity's intent
 * extras. Records load 15 per page from MessageModuleProxy, and the next page is fetched when the
 * list is scrolled to its footer. The static listAlarms holds the query result and is shared by
 * the adapter, row clicks and the paging callback. A toggle label switches the adapter into edit
 * mode, where records are ticked through the ISCHECKED extended attribute and the ticked ones are
 * sent to AlarmDealActivity. initView must run before initData, because the query callback writes
 * into the views it finds.
 */
package com.mm.dss.alarm.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.message.MessageModuleProxy;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;
import com.mm.dss.alarm.alarmadapter.ResultAlarmListAdapter;
import com.mm.dss.alarm.alarmadapter.ResultListAlarmAdapter;
import com.mm.dss.common.DSSHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HistoryResultActivity extends BaseActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener, AbsListView.OnScrollListener {


    private String channelID;
    /**
     * Holds the value from TimeDataHelper.getTimeStamp; initData divides it by 1000 before
     * querying, so 1,500,000 is sent as 1500.
     */
    private long startTimeMin;
    private long endTimeMin;
    private CommonTitle commonTitle;
    private RelativeLayout mBottomBar;
    private List<AlarmMessageInfo> slectedAlarms;
    /**
     * Static so the adapter side can reach the select-all label; onDestroy nulls it only when it
     * belongs to the activity being destroyed.
     */
    public static TextView selectAllAlarm;
    private TextView handAlarm;
    private TextView mHandResult;
    /**
     * REQUESTCODE starts AlarmDealActivity; a RESULTCODE reply makes onActivityResult untick every
     * record.
     */
    public static int REQUESTCODE = 200;
    public static int RESULTCODE = 201;
    private ListView mResultList;
    private ResultListAlarmAdapter adapter;
    /**
     * Set from the first query result; later pages are appended to this same list in place, and
     * onDestroy empties it.
     */
    public static List<AlarmMessageInfo> listAlarms;
    /**
     * Footer row that is shown only while a next-page request is outstanding.
     */
    private LinearLayout footRlt;


    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null until the first query returns a non-null list, so an early resume
        // skips the refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static label; the context check keeps
        // this instance from clearing that newer one.
        if (selectAllAlarm != null && selectAllAlarm.getContext() == this) {
            selectAllAlarm = null;
        }
        if (listAlarms != null) {
            listAlarms.clear();
        }
    }

    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_history_result);
        String startTime = getIntent().getStringExtra(HistoryQueryActivity.STARTTIME);
        String endTime = getIntent().getStringExtra(HistoryQueryActivity.ENDTIME);
        String chelId = getIntent().getStringExtra(HistoryQueryActivity.CHANNELID);
        // All three extras are needed; if any is missing, the fields keep their defaults (0, 0,
        // null) and the query still runs with them.
        if (startTime != null&&endTime!=null&&chelId!=null){
            startTimeMin = TimeDataHelper.getTimeStamp(startTime);
            endTimeMin = TimeDataHelper.getTimeStamp(endTime);
            channelID = chelId;
        }
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handler_alarm only appends to slectedAlarms, so it is emptied here; otherwise the next
        // batch would also carry the previous one.
        slectedAlarms.clear();
        // A RESULTCODE reply clears all ticks and the select-all state so the list starts
        // unselected again.
        if (resultCode == RESULTCODE) {
            for (AlarmMessageInfo alarmMessageInfo : adapter.getAlarmInfoList()) {
                alarmMessageInfo.setExtandAttributeValue(ResultAlarmListAdapter.ISCHECKED, false);
            }
            selectAllAlarm.setSelected(false);
            adapter.notifyDataSetChanged();
        } else if (resultCode == HistoryQueryActivity.DEALRESULTINT) {
            data.getIntExtra(HistoryQueryActivity.DEALRESULTSTR, 16);

        }
        // The super call runs after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        slectedAlarms = new ArrayList<AlarmMessageInfo>();
        // Asks for page 0 with 15 records of any handling state. Alarm types come from the static
        // HistoryQueryActivity.alarmTypeInts, and both times are divided by 1000.
        MessageModuleProxy.instance().asynQueryMulAlarmsByPage(channelID, startTimeMin / 1000, endTimeMin / 1000,
                HistoryQueryActivity.alarmTypeInts, AlarmDealwithType.ALARM_DEALWITH_ALL, 0, 15, new DSSHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Dismisses the dialog opened at the end of initView, whatever the result.
                dissmissProgressDialog();
                listAlarms = (List<AlarmMessageInfo>) msg.obj;
                // Only a null result counts as no result; it also hides the handle toggle so edit
                // mode cannot be entered. An empty list takes the else branch.
                if (listAlarms == null) {
                    toast(R.string.alarm_query_noresult);
                    mHandResult.setVisibility(View.GONE);
                } else {
                    mHandResult.setVisibility(View.VISIBLE);
                    adapter = new ResultListAlarmAdapter(HistoryResultActivity.this, listAlarms, ResultAlarmListAdapter.QUERYTYPE);
                    mResultList.setAdapter(adapter);
                    mResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The footer added in initView sits at index listAlarms.size(). With
                            // 15 records, a tap on position 15 is the footer and is ignored.
                            if (position >= listAlarms.size()) {
                                return;
                            }
                            Intent intent = new Intent(HistoryResultActivity.this, AlarmDetailActivity.class);
                            intent.putExtra("detailMessage", listAlarms.get(position));
                            startActivity(intent);
                        }
                    });
                }
            }

        });
    }

    private void initView() {
        mResultList = (ListView) findViewById(R.id.list_alarmresult);
        mHandResult = (TextView) findViewById(R.id.handler_result);
        mBottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        selectAllAlarm = (TextView) findViewById(R.id.slecte_alarm_all);
        handAlarm = (TextView) findViewById(R.id.handler_alarm);
        commonTitle = (CommonTitle) findViewById(R.id.alarm_select_title);
        // The footer is inflated without a parent and attached here, before initData sets any
        // adapter.
        footRlt = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_result_footview, null).findViewById(R.id.alarm_result_foot);
        mResultList.addFooterView(footRlt);
        mResultList.setFooterDividersEnabled(false);
        footRlt.setVisibility(View.GONE);
        mResultList.setOnScrollListener(this);
        commonTitle.setOnTitleClickListener(this);
        selectAllAlarm.setSelected(false);
        selectAllAlarm.setOnClickListener(this);
        handAlarm.setOnClickListener(this);
        mHandResult.setOnClickListener(this);
        // Stays up until the query callback in initData dismisses it.
        showProgressDialog();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.handler_result:
                // The label doubles as the mode flag. Showing handler_many means edit mode is off,
                // so a click turns it on; any other text means it is on, so a click turns it off.
                if (((TextView)v).getText().equals(getText(R.string.handler_many))) {
                    ((TextView) v).setText(getText(R.string.cancel));
                    mBottomBar.setVisibility(View.VISIBLE);
                    if (adapter!=null) {
                        adapter.setEditMode(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ((TextView) v).setText(getText(R.string.handler_many));
                    mBottomBar.setVisibility(View.GONE);
                    // With no adapter, only the label and bottom bar are restored; there is no
                    // edit mode to leave.
                    if (adapter==null){
                        break;
                    }
                    // Leaving edit mode unticks every record and resets select-all, so hidden
                    // ticks are not carried into a later batch.
                    for (AlarmMessageInfo alarmMessageInfo : adapter.getAlarmInfoList()) {
                        alarmMessageInfo.setExtandAttributeValue(ResultAlarmListAdapter.ISCHECKED, false);
                    }
                    selectAllAlarm.setSelected(false);
                    mBottomBar.setVisibility(View.GONE);
                    if (adapter!=null) {
                        adapter.setEditMode(false);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.slecte_alarm_all:
                // Flips the label's selected state and then writes that state into every record's
                // ISCHECKED attribute.
                selectAllAlarm.setSelected(!selectAllAlarm.isSelected());
                if (selectAllAlarm.isSelected()) {
                    for (AlarmMessageInfo alarmMessageInfo : adapter.getAlarmInfoList()) {
                        alarmMessageInfo.setExtandAttributeValue(ResultAlarmListAdapter.ISCHECKED, true);
                    }
                } else {
                    for (AlarmMessageInfo alarmMessageInfo : adapter.getAlarmInfoList()) {
                        alarmMessageInfo.setExtandAttributeValue(ResultAlarmListAdapter.ISCHECKED, false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.handler_alarm:
                // A record whose ISCHECKED attribute is null was never toggled and counts as
                // unticked.
                for (AlarmMessageInfo alarmMessageInfo : adapter.getAlarmInfoList()) {
                    if (alarmMessageInfo.getExtandAttributeValue(ResultAlarmListAdapter.ISCHECKED) != null) {
                        if ((Boolean) alarmMessageInfo.getExtandAttributeValue(ResultAlarmListAdapter.ISCHECKED)) {
                            // at most 300 alarms are handled at once
                            if (slectedAlarms.size()<300){
                                slectedAlarms.add(alarmMessageInfo);
                            }
                        }
                    }
                }
                if (slectedAlarms.size() == 0) {
                    toast(R.string.alarm_select_alamhandle);
                    break;
                }
                Intent intent = new Intent(this, AlarmDealActivity.class);
                intent.putExtra("detailMessages", (Serializable) slectedAlarms);
                // Started for a result so that onActivityResult can reset slectedAlarms and the
                // ticks.
                startActivityForResult(intent, REQUESTCODE);
                break;
        }
    }


    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            // Title click id 0 closes this screen.
            case 0:
                finish();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is SCROLL_STATE_IDLE. getCount includes the footer, so with 15 records the
        // request fires when position 15 is the last one visible, and again each time scrolling
        // stops there.
        if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            footRlt.setVisibility(View.VISIBLE);
            // This call takes no channel, time or page arguments, only a handler.
            MessageModuleProxy.instance().asynQueryNextPageAlarm(new DSSHandler(){
                @Override
                public void handleBusiness(Message msg) {
                    // A null page means no more results: a toast is shown, and the footer is
                    // hidden in both branches.
                    if (msg.obj!=null) {
                        listAlarms.addAll((Collection<? extends AlarmMessageInfo>) msg.obj);
                        adapter.notifyDataSetChanged();
                        footRlt.setVisibility(View.GONE);
                    }else {
                        toast(R.string.alarm_nomore_resultalarm);
                        footRlt.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * Required by OnScrollListener; paging relies only on onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


}
