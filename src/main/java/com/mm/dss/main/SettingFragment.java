/*
 * Builds the settings screen shown to a logged-in user, with toggles for alarm subscription,
 * device-node display and device-state refresh, a PTZ step picker, a time-zone picker, links to
 * other screens, and logout. Views are looked up, filled from the current user and
 * CommonModuleProxy settings, then wired to this fragment as click and touch listener, in that
 * order. Each toggle flips its view's selected state and writes the new value back through the
 * matching proxy. A pull-down on the scroll view while it sits at the top enlarges the header
 * image, and lifting the finger animates it back to half-screen-width height. Logout clears the
 * group filter flag, logs out asynchronously and restarts the process.
 */
package com.mm.dss.main;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.business.common.CommonModuleImpl;
import com.android.business.common.CommonModuleProxy;
import com.android.business.database.dao.PlatformUserDao;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupModuleProxy;
import com.android.business.message.MessageModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.android.dahua.dhplaymodule.common.popwindow.MutipleVerPopwindow;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.commonlib.widget.DialogHelper;
import com.mm.dss.R;
import com.mm.dss.app.DSSApplication;
import com.mm.dss.common.DSSHandler;
import com.mm.dss.favorites.FavoritesFolderActivity;
import com.mm.dss.login.LoginActivity;
import com.mm.dss.map.offline.OfflineActivity;
import com.mm.dss.setting.AboutActivity;
import com.mm.dss.setting.HelpActivity;
import com.mm.dss.setting.TimeZonePopwindow;

import java.util.Arrays;

public class SettingFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, MutipleVerPopwindow.onMutiplePopupWindowListener {
    private static final String TAG = SettingFragment.class.getSimpleName();
    private ScrollView scroll_view;
    private LinearLayout root_layout;
    private LinearLayout header_layout;
    private LinearLayout ll_setting_file;
    private LinearLayout ll_setting_collection;
    private LinearLayout ll_setting_tilt_step;
    private LinearLayout ll_setting_help;
    private LinearLayout ll_setting_about;
    private TextView tx_user_name;
    private TextView btn_logout;
    private ImageView img_offline;
    private View empty_view;
    private ImageView mAutoRefreshTree;
    /**
     * Argument keys used by newInstance for the two strings it puts in the fragment's Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so it holds the button from the most recently created view of this fragment until that view is destroyed.
     */
    public static ImageView btn_switch_alarm_status;//报警开关
    /**
     * Damping factor for the header zoom: a 200 px finger drag grows the header width by only 100
     * px.
     */
    public static final float RATIO_SIZE = 0.5f;
    /**
     * Selectable PTZ step values; the popup's positions index this array, so position 0 means step
     * "1" and position 7 means step "8".
     */
    private static final String[] array = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
    /**
     * Header height is width * IMAGE_MULT_SIZE / IMAGE_DIVIDE_SIZE, so a 1080 px wide screen gives
     * a 540 px tall header.
     */
    public static final int IMAGE_MULT_SIZE = 1;
    public static final int IMAGE_DIVIDE_SIZE = 2;
    private DisplayMetrics mDisplayMetrics;//屏幕参数
    /**
     * True from the first move event that starts a header zoom until ACTION_UP, so later moves
     * reuse the same start Y.
     */
    private boolean mIsScrolling;

    private TextView tv_setting_tilt_step;
    private ImageView btn_show_device_node;

    private MutipleVerPopwindow mStepWindow;

    private ProgressDialog mProgressDialog;

    private ImageView img_header_bg;
    private LinearLayout layout_auto_refresh;

    /**
     * Shared by calculateHeaderView, onTouch and animToNormal; the same LayoutParams object is
     * changed in place and set again on the image.
     */
    private ViewGroup.LayoutParams imgParams = null;
    /**
     * Y of the touch where the current pull began; distances are measured from here.
     */
    private float mCurrentY;
    /**
     * Server IP joined with the user id, so the stored PTZ step is kept per server and user.
     */
    private String mUserKey;
    private int mLocalFileVersion = 0;
    private TimeZonePopwindow mTimeZonePopwindow;
    private LinearLayout timeZone;
    private TextView tvTimeZone;
    /**
     * Kept after the first logout click so the same confirm dialog builder is shown again rather
     * than rebuilt.
     */
    private AlertDialog.Builder builder;


    /**
     * Creates the fragment with both strings stored in its arguments Bundle under ARG_PARAM1 and
     * ARG_PARAM2.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SettingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen metrics are read once here; calculateHeaderView and calculateEmptyView in
        // onCreateView and onViewCreated depend on them, so this must run first.
        mDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Order matters: initData writes into the views found by initViews, and initEvents
        // attaches listeners to those same views.
        initViews(view);
        initData();
        initEvents();
        return view;
    }

    /**
     * 获取控件
     *
     * @param view
     */
    private void initViews(View view) {
        scroll_view = (ScrollView) view.findViewById(R.id.scroll_view);
        root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
        header_layout = (LinearLayout) view.findViewById(R.id.header_layout);
        img_header_bg = (ImageView) view.findViewById(R.id.img_header_bg);
        img_offline = (ImageView) view.findViewById(R.id.img_offline);
        tx_user_name = (TextView) view.findViewById(R.id.tx_user_name);
        ll_setting_file = (LinearLayout) view.findViewById(R.id.ll_setting_file);
        ll_setting_collection = (LinearLayout) view.findViewById(R.id.ll_setting_collection);
        ll_setting_tilt_step = (LinearLayout) view.findViewById(R.id.ll_setting_tilt_step);
        tv_setting_tilt_step = (TextView) view.findViewById(R.id.tv_setting_tilt_step);
        btn_switch_alarm_status = (ImageView) view.findViewById(R.id.btn_switch_alarm_status);
        btn_show_device_node = (ImageView) view.findViewById(R.id.btn_show_device_node);
        ll_setting_help = (LinearLayout) view.findViewById(R.id.ll_setting_help);
        ll_setting_about = (LinearLayout) view.findViewById(R.id.ll_setting_about);
        btn_logout = (TextView) view.findViewById(R.id.btn_logout);
        empty_view = view.findViewById(R.id.empty_view);
        layout_auto_refresh = (LinearLayout) view.findViewById(R.id.layout_auto_refresh);
        mAutoRefreshTree = (ImageView) view.findViewById(R.id.btn_auto_refresh_node);
        timeZone = (LinearLayout) view.findViewById(R.id.time_zone_usa);
        tvTimeZone = (TextView) view.findViewById(R.id.tv_time_zone_usa);
        //不显示离线地图入口
        img_offline.setVisibility(View.GONE);

        // calculateHeaderView sets imgParams here, before any touch, so animToNormal has sizes to
        // start from.
        initStepWindow();
        calculateHeaderView();

    }

    private void initData() {
        try {
            UserInfo userInfo = UserModuleProxy.instance().getUserInfo();
            tx_user_name.setText(userInfo.getName());
            // Must be set before the step lookup below and before onPopWindowClicked saves a new
            // step, both of which use this key.
            mUserKey = CommonModuleImpl.getInstance().getEnvInfo().getServerIp() + userInfo.getUserId();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // Reads the stored step for this server and user and shows it as text; getDefaultValue
        // later maps that text back to a popup index.
        int ptzStep = CommonModuleProxy.getInstance().getPtzStepConfig(mUserKey);
        tv_setting_tilt_step.setText(ptzStep + "");
        initAlarmSubscribeButton();
        initDeviceNodeShowButton();
        initNotifyDevStateButton();

    }

    private void initEvents() {
        // All listed views share onClick, which tells them apart by view id.
        setOnClickListener(this, tx_user_name, ll_setting_file, ll_setting_collection, ll_setting_tilt_step, btn_switch_alarm_status, btn_show_device_node, ll_setting_help, ll_setting_about, btn_logout, mAutoRefreshTree, img_offline,timeZone);
        // Touches on the scroll view go to onTouch, which drives the header zoom.
        scroll_view.setOnTouchListener(this);
    }


    private void initStepWindow() {
        mStepWindow = MutipleVerPopwindow.newInstance(getActivity(), Arrays.asList(array), this);
    }

    private void initAlarmSubscribeButton() {
        btn_switch_alarm_status.setSelected(CommonModuleProxy.getInstance().getAcceptAlarmConfig());
    }

    private void initDeviceNodeShowButton() {
        btn_show_device_node.setSelected(CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode());
    }

    private void initNotifyDevStateButton() {
        mAutoRefreshTree.setSelected(CommonModuleProxy.getInstance().isNotifyDevState());
    }


    private void showStepWindow() {
        // Preselects the entry that matches the step currently shown, then shows the popup under
        // layout_auto_refresh.
        mStepWindow.setCurrentIndex(getDefaultValue());
        mStepWindow.showAsDropDown(layout_auto_refresh);
    }



    private void changeAlarmSubcribeStatus(boolean isChecked) {
        MessageModuleProxy.instance().setSubscribeAlarm(isChecked);
    }

    /**
     * Targets the file activity by class name inside this app's own package and passes the host
     * package name as an extra; if no such activity exists a toast is shown instead of crashing.
     */
    private void startAARLocalFileApp() {
        Intent otherIntent = new Intent();
        otherIntent.setComponent(new ComponentName(getActivity().getPackageName(),
                "com.android.dahua.localfilemodule.main.LocalFileActivity"));
        otherIntent.putExtra("LocalFile_Apk_HostAPP_Package_Name", (getActivity()).getPackageName());
        try {
            startActivity(otherIntent);
        } catch (ActivityNotFoundException e) {
            toast(R.string.common_plugin_activity_start_failed);
        }
    }

    /**
     * Same as startAARLocalFileApp but targets the activity in a separate package, so it only
     * works when that app is installed.
     */
    private void startLocalFileApp() {
        Intent otherIntent = new Intent();
        otherIntent.setClassName("com.android.dahua.localfile",
                "com.android.dahua.localfilemodule.main.LocalFileActivity");
        otherIntent.putExtra("LocalFile_Apk_HostAPP_Package_Name", getActivity().getPackageName());
        try {
            startActivity(otherIntent);
        } catch (ActivityNotFoundException e) {
            toast(R.string.common_plugin_activity_start_failed);
        }
    }

    private void pluginlSuccess() {
        // The local app file is deleted before the UI work, which runOnUiThread posts to the main
        // thread whatever thread called this.
        DSSApplication.getApplication().deleteLocalAppFile();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dissmissProgressDialog();
                // Records that the file app is installed and at which version, then opens it
                // through the separate-package launch.
                PreferencesHelper.getInstance(getActivity()).set("Local_File_Apk_Install", true);
                PreferencesHelper.getInstance(getActivity()).set("Local_File_Version", mLocalFileVersion);
                startLocalFileApp();
            }
        });
    }

    /**
     * Posts to the main thread to close the progress dialog and show a loading error toast.
     */
    private void pluginlFailed() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dissmissProgressDialog();
                toast(R.string.common_loading_error);
            }
        });
    }

    private void logout() {
        // A progress dialog covers the screen until the asynchronous logout reports back through
        // the handler.
        mProgressDialog = DialogHelper.getProgressDialog(getActivity(), getString(R.string.setting_user_logouting));
        mProgressDialog.show();
        UserModuleProxy.instance().asynLogoutClearPswd(new DSSHandler() {
            @Override
            public void handleBusiness(Message msg) {
                mProgressDialog.dismiss();
                // Sets the application-wide finish flag before the restart kills the process.
                DSSApplication.isFinish = true;
                restartApp();
            }
        });
    }

    private void gotoLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    private void restartApp() {
        // Gets this app's launch intent; FLAG_ACTIVITY_CLEAR_TASK clears the task so the app
        // starts over from its launcher activity.
        Intent intent = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Killing the process after starting the intent means the relaunch begins in a fresh
        // process with no in-memory state from this session.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, when root_layout holds all its children and can be measured.
        calculateEmptyView();//计算空白部分高度
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // The static button may already belong to a newer instance's view; it is cleared only when
        // it is this view's own button.
        if (view != null && view.findViewById(R.id.btn_switch_alarm_status) == btn_switch_alarm_status) {
            btn_switch_alarm_status = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取列表默认值
     *
     * @return 列表默认数据
     */
    private int getDefaultValue() {
        // Falls back to index 0 when the shown text matches no entry.
        int defaultValue = 0;
        String step = tv_setting_tilt_step.getText().toString();
        // Linear search of the step values: text "3" matches array[2], so the popup opens at index
        // 2.
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(step)) {
                defaultValue = i;
                break;
            }
        }
        return defaultValue;
    }


    /**
     * 设置头部
     */
    private void calculateHeaderView() {
        // Header is full screen width and half that as height, for example 1080 x 540.
        imgParams = img_header_bg.getLayoutParams();
        imgParams.width = mDisplayMetrics.widthPixels;
        imgParams.height = mDisplayMetrics.widthPixels * IMAGE_MULT_SIZE / IMAGE_DIVIDE_SIZE;
        img_header_bg.setLayoutParams(imgParams);
    }

    private void calculateEmptyView() {
        // UNSPECIFIED specs let root_layout measure its full natural height, not one clipped to
        // the screen.
        int width = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED);
        root_layout.measure(width, height);
        int exactlyHeight = root_layout.getMeasuredHeight();
        Log.d(TAG, "CalculateexactlyHeight" + exactlyHeight);
        int statusBarHeight;
        // Status bar height comes from the platform dimen when it exists, else from the app's
        // default dimen.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            Log.d(TAG, "CalculatestatusBarHeight" + statusBarHeight);
        } else {
            statusBarHeight = (int) getResources().getDimension(R.dimen.status_bar_default_height);
        }
        // Space available to this screen: screen height minus the home bottom bar and the status
        // bar.
        int totalHeight = (int) (mDisplayMetrics.heightPixels - getResources().getDimension(R.dimen.activity_home_bottom_height) - statusBarHeight);
        Log.d(TAG, "CalculatetotalHeight  " + totalHeight + "mDisplayMetrics.heightPixels  " + mDisplayMetrics.heightPixels + "mDisplayMetrics.density  " + mDisplayMetrics.density);
        // Only when the content is shorter than that space is the empty view enlarged to fill it;
        // for example 1920 - 150 - 72 = 1698 available and 1500 measured gives an empty view of
        // 1698 - 1500 + 4 = 202 px. Otherwise the empty view is left as is.
        if (exactlyHeight < totalHeight) {
            double offsetHeight = totalHeight - exactlyHeight + 4;
            ViewGroup.LayoutParams params = empty_view.getLayoutParams();
            params.height = (int) offsetHeight;
            empty_view.setLayoutParams(params);
        }
    }

    /**
     * 动画恢复头部图片原始大小
     */
    private void animToNormal() {
        // Starts from whatever size the pull left and returns to screen width by half that,
        // matching calculateHeaderView.
        float currentWidth = imgParams.width;
        float currentHeight = imgParams.height;
        float originalWidth = mDisplayMetrics.widthPixels;
        float originalHeight = mDisplayMetrics.widthPixels * 1 / 2;
        // Animated value goes from 0 to 1 over 200 ms; each step blends the current and original
        // sizes by that value.
        ValueAnimator animator = ObjectAnimator.ofFloat(0, 1f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                // At value 0.5 a width of 1180 on a 1080 screen becomes 1180 - 100 * 0.5 = 1130.
                imgParams.width = (int) (currentWidth - (currentWidth - originalWidth) * scale);
                imgParams.height = (int) (currentHeight - (currentHeight - originalHeight) * scale);
                img_header_bg.setLayoutParams(imgParams);
            }
        });
        animator.start();
    }

    @Override
    public void onPopWindowClicked(int position) {
        // The popup position indexes the step array; the text is then parsed back to an int and
        // saved under mUserKey.
        String step = array[position];
        tv_setting_tilt_step.setText(step);
        CommonModuleProxy.getInstance().setPtzSetp(mUserKey, Integer.parseInt(step));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fallback so imgParams is set even if a touch arrives before calculateHeaderView assigned
        // it.
        if (imgParams == null) {
            imgParams = img_header_bg.getLayoutParams();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A new pull only starts while the scroll view is at its top; that first move
                // records the start Y.
                if (!mIsScrolling) {
                    if (scroll_view.getScrollY() != 0) {
                        break;//不在顶部,就不跟随手指动
                    }
                    mCurrentY = event.getY();//Y轴起始位置
                }
                // Damped distance: a finger 200 px below the start gives distanceY 100.
                int distanceY = (int) ((event.getY() - mCurrentY) * RATIO_SIZE);//距离最顶部的距离
                // Moving up (negative distance) is left to the scroll view; moving down zooms the
                // header, for example 1080 + 100 gives 1180 x 590.
                if (distanceY >= 0) {
                    //移动控件式的放大(图片顶部会向下移动)
                    mIsScrolling = true;
                    imgParams.width = mDisplayMetrics.widthPixels + distanceY;
                    imgParams.height = (mDisplayMetrics.widthPixels + distanceY) * 1 / 2;
                    img_header_bg.setLayoutParams(imgParams);
                    // Consuming the move keeps the scroll view from scrolling while the header is
                    // being stretched.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Every lift ends the pull and animates the header back, even when no zoom took
                // place.
                mIsScrolling = false;
                animToNormal();//动画效果回到最原始状态
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_offline:
                startActivity(new Intent(getActivity(), OfflineActivity.class));
                break;
            case R.id.ll_setting_file:
                startAARLocalFileApp();
                break;
            case R.id.ll_setting_collection:
                startActivity(new Intent(getActivity(), FavoritesFolderActivity.class));
                break;
            case R.id.btn_switch_alarm_status:
                onAlarmBtnCheckedChanged();
                break;
            case R.id.ll_setting_tilt_step:
                showStepWindow();
                break;
            case R.id.btn_show_device_node:
                onDeviceShowCheckedChanged();
                break;
            case R.id.btn_auto_refresh_node:
                // Flips the selected state and saves the new value through the common proxy.
                boolean isAutoRefresh = mAutoRefreshTree.isSelected();
                mAutoRefreshTree.setSelected(!isAutoRefresh);
                CommonModuleProxy.getInstance().setNotifyDevState(!isAutoRefresh);
                break;
            case R.id.time_zone_usa:
                showTimeZonePop();
                break;
            case R.id.ll_setting_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.ll_setting_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.btn_logout:
                if (builder == null) {
                    builder = DialogHelper.getConfirmDialog(getActivity(), getString(R.string.setting_logout_or_not)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On confirm, the first-group-filter flag stored under this
                                    // platform's id is cleared before logging out.
                                    PlatformUserDao dao = new PlatformUserDao(getActivity());
                                    int paltformId = dao.getPlatformId();
                                    String key = GroupModuleProxy.KEY_FIRST_GROUP_FILTER + "_" + paltformId;
                                    PreferencesHelper.getInstance(getActivity()).set(key, false);
                                    logout();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                }
                builder.show();
                break;
        }
    }

    /**
     * 时区选择框
     */
    private void showTimeZonePop() {
        // The time-zone popup is built on first use and then reused, so its listener always
        // dismisses the same instance.
        if (mTimeZonePopwindow == null)
            mTimeZonePopwindow = TimeZonePopwindow.newInstance(getActivity(), new TimeZonePopwindow.OnTimeZonePopwindowListener() {
                @Override
                public void onPopWindowClicked(String string, int currentIndex) {
                    saveTimeZone(string);
                    mTimeZonePopwindow.dismiss();
                }
            });
        mTimeZonePopwindow.showAtLocation(root_layout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 保存时区
     */
    private void saveTimeZone(String timeZone) {
        tvTimeZone.setText(timeZone);
        // Writes the choice to a static field on TimeDataHelper, so it applies process-wide;
        // nothing here saves it to preferences.
        TimeDataHelper.zoneId = timeZone;
    }

    /**
     * 报警订阅开关改变
     */
    public void onAlarmBtnCheckedChanged() {
        // The new subscription state is sent to the message module first, then the button shows
        // it.
        boolean bSelect = btn_switch_alarm_status.isSelected();
        changeAlarmSubcribeStatus(!bSelect);
        btn_switch_alarm_status.setSelected(!bSelect);
    }

    /**
     * 逻辑资源设备显示开关改变
     */
    public void onDeviceShowCheckedChanged() {
        boolean bSelect = btn_show_device_node.isSelected();
        // Saves the inverted device-node setting, updates the button, and shows a tip toast.
        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(!bSelect, false);
        btn_show_device_node.setSelected(!bSelect);
        toast(R.string.setting_show_device_node_tips);
    }
}
