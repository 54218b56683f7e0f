/*
 * Shows the alarm page: counters for total, first-level and undealt messages, a list of alarm
 * messages, and a spinning bell that reflects whether live refresh is on. onCreateView builds the
 * view, then onViewCreated sets up the adapter and applies the alarm-subscription setting. While
 * isStartRefresh is 0, each new-message push broadcast fetches the messages and replaces the list.
 * It also updates the counters, lights the main screen's red dot when the page is hidden, and
 * posts a system notification for the first message. isStartRefresh is written by the subscription
 * check, the refresh toggle and the subscribe button, and read only when a broadcast arrives.
 */
package com.mm.dss.main;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.AlarmEventType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.message.MessageModuleProxy;
import com.velvara.business.define.AlarmType;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.dss.R;
import com.mm.dss.alarm.activities.AlarmDetailActivity;
import com.mm.dss.alarm.activities.HistoryQueryActivity;
import com.mm.dss.alarm.alarmadapter.ResultAlarmListAdapter;
import com.mm.dss.alarm.alarmadapter.ResultListAlarmAdapter;
import com.mm.dss.common.DSSHandler;
import com.mm.dss.common.NotificationBroadCast;

import java.util.ArrayList;
import java.util.List;

public class AlarmFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResultAlarmListAdapter.ItemClickListener {
    private List<AlarmMessageInfo> messageList;
    private RecyclerView messageListview;
    private ResultAlarmListAdapter messageAdapter;
    private RelativeLayout noAlarmRtl;
    private TextView tvTotalCount;
    private TextView tvOneLevelCount;
    private TextView tvUndealCount;
    private TextView tvHistory;
    private ImageView imgSearch;
    private ImageView ivRingBg;
    /**
     * Cap for the counters; it starts at Integer.MAX_VALUE and initData replaces it. Because it is
     * static, every instance shares the last value read. With a cap of 99, a total of 150 shows as
     * "99+".
     */
    private static int MAX_MSG_COUNT = Integer.MAX_VALUE;
    private ImageView noAlarmImg;
    private TextView noAlarmTitle;
    private TextView noAlarmBelow;
    private TextView noAlarmRefresh;
    private ImageView refressImg;
    private TextView refressTxt;
    private RelativeLayout refressRlt;
    private NotificationManager mNM;
    private Notification mNotification;
    private TextView mAlarmHighTxt;
    private int mNewMessage;
    private int isStartRefresh = 0;//是否关闭刷新开关，0是正常 1是关闭
    /**
     * Mirrors setUserVisibleHint and starts false, so broadcasts light the red dot until the page
     * has been shown once.
     */
    private boolean mIsvisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm, container, false);
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible rechecks the subscription setting, which may restart or stop the
        // animation, and hides the main screen's unread dot.
        if (isVisibleToUser) {
            isAcceptMsg();
            mIsvisible = true;
            MainActivity.redPoint.setVisibility(View.GONE);
        } else {
            mIsvisible = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 更新消息数量显示
     */
    private void updateMsgCountView() {
        // Counts come from the message module, not from messageList, so they can differ from the
        // number of rows shown.
        int total = MessageModuleProxy.instance().getAlarmMsgCount();
        int firstCount = MessageModuleProxy.instance().getLevelFirstMsgCount();
        int unreadCount = MessageModuleProxy.instance().getUndealMsgCount();

        // The check is >=, so a count equal to the cap also gets the "+"; the same rule applies to
        // all three counters.
        if (total >= MAX_MSG_COUNT) {
            tvTotalCount.setText(MAX_MSG_COUNT + "+");
        } else {
            tvTotalCount.setText(total + "");
        }

        if (firstCount >= MAX_MSG_COUNT) {
            tvOneLevelCount.setText(MAX_MSG_COUNT + "+");
        } else {
            tvOneLevelCount.setText(firstCount + "");
        }

        if (unreadCount >= MAX_MSG_COUNT) {
            tvUndealCount.setText(MAX_MSG_COUNT + "+");
        } else {
            tvUndealCount.setText(unreadCount + "");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initData starts the animation unconditionally, and isAcceptMsg then stops it if alarms
        // are not accepted, so this order decides the initial state.
        initData();
        isAcceptMsg();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取报警开关是否打开
     */
    private void isAcceptMsg() {
        boolean isAccept = CommonModuleProxy.getInstance().getAcceptAlarmConfig();
        // When alarms are not accepted, refresh is switched off so later push broadcasts are
        // ignored until the user re-enables it.
        if (!isAccept) {
            stopRingBgAnimation();
            isStartRefresh = 1;
        } else {
            startRingBgAnimation();
            isStartRefresh = 0;
        }
    }

    private void initView(View view) {
        mAlarmHighTxt = (TextView) view.findViewById(R.id.alarm_high_txt);
        ivRingBg = (ImageView) view.findViewById(R.id.alarm_ring_bg);
        tvTotalCount = (TextView) view.findViewById(R.id.alarm_total_count);
        tvOneLevelCount = (TextView) view.findViewById(R.id.alarm_one_level_count);
        tvUndealCount = (TextView) view.findViewById(R.id.alarm_undeal_count);
        tvHistory = (TextView) view.findViewById(R.id.alarm_history);
        imgSearch = (ImageView) view.findViewById(R.id.search_img);
        messageListview = (RecyclerView) view.findViewById(R.id.alarm_message_list);
        noAlarmRtl = (RelativeLayout) view.findViewById(R.id.alarm_no_message);
        // These views are looked up inside the shared blank-state layout and then given
        // alarm-specific image and texts.
        noAlarmImg = (ImageView) noAlarmRtl.findViewById(R.id.common_blank_img);
        noAlarmTitle = (TextView) noAlarmRtl.findViewById(R.id.common_blank_tip1);
        noAlarmBelow = (TextView) noAlarmRtl.findViewById(R.id.common_blank_tip2);
        noAlarmRefresh = (TextView) noAlarmRtl.findViewById(R.id.common_blank_btn);
        noAlarmImg.setImageResource(R.mipmap.alarm_no_alarm);
        refressImg = (ImageView) view.findViewById(R.id.alarm_refresh_img);
        refressTxt = (TextView) view.findViewById(R.id.alarm_refresh_txt);
        refressRlt = (RelativeLayout) view.findViewById(R.id.alarm_refress_rlt);
        noAlarmTitle.setText(R.string.alarm_no_alarmessage);
        noAlarmBelow.setText(R.string.alarm_very_good);
        noAlarmRefresh.setText(R.string.alarm_subscribe);
    }

    private void initData() {
        startRingBgAnimation();
        // 初始化报警消息列表
        messageList = new ArrayList<>();

        // The adapter keeps this same list object; onReceive clears and refills it in place, so
        // assigning a new list to the field would leave the adapter showing stale rows.
        messageAdapter = new ResultAlarmListAdapter(getActivity(), messageList, ResultAlarmListAdapter.PUSHTYPE, this);
        messageListview.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageListview.setAdapter(messageAdapter);

        // Runs after the counters' first use is possible only from a broadcast, so displayed
        // counts always use the module's cap.
        MAX_MSG_COUNT = MessageModuleProxy.instance().getMaxAlarmMsgCount();

    }

    /**
     * 铃铛旋转效果
     */
    private void startRingBgAnimation() {
        // The bell uses the animation resource with a linear interpolator, while the refresh icon
        // gets a code-built rotation: 0 to 360 degrees about its centre, 1000 ms per turn,
        // repeating forever (-1).
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alarm_ring_bg_animation);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        RotateAnimation animation = new RotateAnimation(0f, +360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setRepeatCount(-1);
        animation.setDuration(1000);

        if (operatingAnim != null) {
            ivRingBg.startAnimation(operatingAnim);
            refressImg.startAnimation(animation);
        }
    }

    /**
     * 停止动画效果
     */
    private void stopRingBgAnimation() {
        // Clears both views so the bell and the refresh icon stop together, matching how they are
        // started.
        ivRingBg.clearAnimation();
        refressImg.clearAnimation();
    }

    private void initEvent() {
        imgSearch.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        noAlarmRefresh.setOnClickListener(this);
        refressRlt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The blank-state button subscribes to alarms, marks the settings page's switch as on
            // and turns refresh back on; the refresh label text is left as it was.
            case R.id.common_blank_btn:
                startRingBgAnimation();
                SettingFragment.btn_switch_alarm_status.setSelected(true);
                MessageModuleProxy.instance().setSubscribeAlarm(true);
                isStartRefresh = 0;
                break;
            case R.id.search_img:
            case R.id.alarm_history:
                Intent intent = new Intent(getActivity(), HistoryQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.alarm_refress_rlt:
                // The label names the action the next tap performs: if it reads start refresh, the
                // tap starts refreshing and the label becomes stop refresh. Any other text,
                // including the layout's initial one, takes the stop branch.
                if (refressTxt.getText().toString().equals(getText(R.string.alarm_start_refresh))) {
                    refressTxt.setText(R.string.alarm_stop_refresh);
                    startRingBgAnimation();
                    isStartRefresh = 0;
                } else {
                    refressTxt.setText(R.string.alarm_start_refresh);
                    stopRingBgAnimation();
                    isStartRefresh = 1;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onItemclickListener(int position) {
        Intent intent1 = new Intent(getActivity(), AlarmDetailActivity.class);
        // The position indexes messageList, which is the list the adapter displays, so the extra
        // is the tapped message.
        intent1.putExtra("detailMessage", messageList.get(position));
        startActivity(intent1);
    }

    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // Only the new-message push action is registered; onReceive handles nothing else.
        intentFilter.addAction("MESSAGE_ACTION_PUSH_NEW_MESSAGE");
        return intentFilter;
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // With refresh switched off the broadcast is dropped entirely, so neither the list, the
        // counters nor the notification change.
        if (isStartRefresh == 0) {
            MessageModuleProxy.instance().getAlarmMessages(new DSSHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    // A failed fetch or a fragment no longer attached is ignored; the attachment
                    // check also keeps the later getActivity calls in the notification code from
                    // returning null.
                    if (msg.what != 1 || getActivity() == null) {
                        return;
                    }
                    // The result replaces the list completely rather than being merged with
                    // earlier rows.
                    messageList.clear();
                    messageList.addAll((List<AlarmMessageInfo>) msg.obj);
                    messageAdapter.notifyDataSetChanged();
                    // The blank-state panel shows only when the fetch returned no messages.
                    noAlarmRtl.setVisibility(messageList.isEmpty() ? View.VISIBLE : View.GONE);
                    updateMsgCountView();
                    // The red dot is shown only while the page is hidden and there is at least one
                    // message; becoming visible hides it again.
                    if (!mIsvisible && !messageList.isEmpty()) {
                        MainActivity.redPoint.setVisibility(View.VISIBLE);
                    }
                    if (!messageList.isEmpty()) {
                        // The notification is built from the first element of the fetched list
                        // only, and only when the list is not empty.
                        notifincationBar(messageList.get(0));
                    }
                }
            });
        }
    }

    @SuppressLint("NewApi")
    private void notifincationBar(AlarmMessageInfo newAlarmMessage) {
        // Joins name, alarm type name, level text and event type text with two spaces each.
        String contentTxt = newAlarmMessage.getName() + "  " + AlarmType.getAlarmName(getActivity(), newAlarmMessage.getAlarmType()) + "  " + ResultListAlarmAdapter.alarmLevelStr(newAlarmMessage.getLevel()) + "  " + ResultAlarmListAdapter.getAlarmEventType(AlarmEventType.parseToInt(newAlarmMessage.getEventType()));
        // getTime is in seconds and is multiplied as a long: 1500000000 becomes 1500000000000 ms.
        Notification.Builder b = new Notification.Builder(getActivity())
                .setAutoCancel(true)
                .setWhen(newAlarmMessage.getTime() * 1000L)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(contentTxt)
                .setSmallIcon(R.mipmap.dss_logo)
                .setDefaults(Notification.DEFAULT_ALL);
        // The notification manager is fetched once and reused for later notifications.
        if (mNM == null) {
            mNM = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(getActivity().getApplication(), NotificationBroadCast.class);
        intent.setAction("com.mm.android.yys.NotificationBroadCast");
        intent.putExtra("detailMessageid", newAlarmMessage.getUuid());
        // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same
        // code, so tapping delivers the newest message's uuid.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(getActivity(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        b.setContentIntent(mPendingIntent);

        mNotification = b.build();
        // This assignment replaces the whole flags field rather than adding to what the builder
        // set.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // The fixed id 1 makes each new alarm replace the previous notification instead of
        // stacking.
        mNM.notify(1, mNotification);
    }

}
