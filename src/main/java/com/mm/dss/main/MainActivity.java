/*
 * Hosts the main screen: a pager of five fragments switched by a row of tab buttons, plus a
 * network-status banner and an alarm red-dot view. onCreate finds the views, registers a receiver
 * for server disconnect, reconnect and role-change broadcasts, and starts the asynchronous
 * scheme-list load. It then sets up the pager and points the web service stub at the server before
 * asking for the map type. Each tab click moves the pager to a fixed index and then marks the
 * matching tab selected, so fragmentList order and those indices must agree. A double back press
 * logs out and ends the process; onDestroy unregisters the receiver, releases the shared red-dot
 * reference and logs out.
 */
package com.mm.dss.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.business.common.BaseHandler;
import com.android.business.common.BroadCase;
import com.android.business.common.CommonModuleProxy;
import com.android.business.exception.BusinessException;
import com.android.business.scheme.SchemeModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.android.commonlib.widget.CTabRadioButton;
import com.mm.android.commonlib.widget.ControlScrollViewPager;
import com.mm.dss.R;
import com.mm.dss.app.DSSApplication;
import com.mm.dss.common.DSSHandler;
import com.mm.dss.map.MapManager;
import com.mm.dss.map.MapQueryHandler;
import com.mm.dss.map.MapQueryTask;
import com.mm.dss.webservice.module.IDssServiceStub;
import com.mm.dss.webservice.moduleImp.DssServiceStubImp;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    private CTabRadioButton mainPageTabRadioButton;
    public CTabRadioButton deviceTabRadioButton;
    public CTabRadioButton mapTabRadioButton;
    public CTabRadioButton alarmTabRadioButton;
    public CTabRadioButton settingTabRadioButton;

    /**
     * Banner shown while the server is disconnected and hidden again on reconnect, driven by
     * NetStatusReceiver.
     */
    private RelativeLayout rly_netStatus;

    private ControlScrollViewPager mViewPager;
    /**
     * Order defines page indices: main page 0, device 1, map 2, alarm 3, setting 4. onClick
     * hard-codes these same numbers.
     */
    private List<Fragment> fragmentList =new ArrayList<>();
    /**
     * This field is static, so it is shared by all instances and points at the view set by the
     * latest initView until that activity is destroyed.
     */
    public static ImageView redPoint;
    private IDssServiceStub mDssServiceStub;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always shows the hint rather than exiting.
     */
    long lastBack =0;
    private BroadcastReceiver mNetStatusReceiver;

    @Override
    protected IntentFilter createBroadCast() {

        // The filter holds only ACTION_LOCALE_CHANGED, which is the one action onReceive below
        // acts on.
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        return filter;
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if(intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)){
            try {
                // The language code of the current locale, such as "en", is pushed into the shared
                // environment info so later business calls use the new language. A
                // BusinessException is only printed, leaving the old language in place.
                String language = context.getResources().getConfiguration().locale.getLanguage();
                CommonModuleProxy.getInstance().getEnvironmentInfo().setLanguage(language);
            } catch (BusinessException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //activity被重新创建时重启应用
        if (null != savedInstanceState) {
            restartApp();
        }

        setContentView(R.layout.activity_main);

        // Marks the application as running. onDestroy sets the flag back to true.
        DSSApplication.isFinish = false;
        initView();
        // The receiver is registered before the first scheme load, so a reconnect broadcast
        // arriving later triggers a reload.
        registerNetStatusReceiver();
        initAlarmSchemeList();


        ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager());
        // With five pages and a limit of 5 on each side, every fragment stays attached once
        // created, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // The pager starts at index 0, so the main page tab is marked selected to match.
        switchTabButton(R.id.button_main_page);

        initWebService();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        DSSApplication.isFinish = true;
        unRegisterNetStatusReceiver();
        // Only clears the static reference when it still points at this activity's own view, so a
        // newer instance's red dot set by its initView is left alone.
        if (redPoint != null && redPoint == findViewById(R.id.alarm_red_point)) {
            redPoint = null;
        }

        UserModuleProxy.instance().asynLogout(new DSSHandler() {
            @Override
            public void handleBusiness(Message msg) {
            }
        });

    }

    /**
     * 初始化界面
     */
    private void initView() {

        mViewPager = (ControlScrollViewPager) findViewById(R.id.mainViewPager);
        mainPageTabRadioButton = (CTabRadioButton) findViewById(R.id.button_main_page);
        deviceTabRadioButton = (CTabRadioButton) findViewById(R.id.button_device);
        mapTabRadioButton = (CTabRadioButton) findViewById(R.id.button_map);
        alarmTabRadioButton = (CTabRadioButton) findViewById(R.id.button_alarm);
        settingTabRadioButton = (CTabRadioButton) findViewById(R.id.button_setting);
        rly_netStatus = (RelativeLayout) findViewById(R.id.rly_net_status);
        redPoint = (ImageView) findViewById(R.id.alarm_red_point);

        mainPageTabRadioButton.setOnClickListener(this);
        deviceTabRadioButton.setOnClickListener(this);
        mapTabRadioButton.setOnClickListener(this);
        alarmTabRadioButton.setOnClickListener(this);
        settingTabRadioButton.setOnClickListener(this);

        MainPageFragment mainPageFragment = new MainPageFragment();
        DeviceFragment deviceFragment = new DeviceFragment();
        // Held as BaseFragment rather than MapFragment. The list only needs Fragment, so the
        // declared type does not affect paging.
        BaseFragment mapFragment = new MapFragment();
        AlarmFragment alarmFragment = new AlarmFragment();
        SettingFragment settingFragment = new SettingFragment();

        fragmentList.add(mainPageFragment);
        fragmentList.add(deviceFragment);
        fragmentList.add(mapFragment);
        fragmentList.add(alarmFragment);
        fragmentList.add(settingFragment);
    }

    /**
     * tab切换
     * @param buttonId
     */
    private void switchTabButton(int buttonId){
        // Exactly one of the five tabs ends up selected for a known id. Any other id falls through
        // and leaves all selection states as they were.
        switch (buttonId) {
            case R.id.button_main_page:
                mainPageTabRadioButton.setSelected(true);
                deviceTabRadioButton.setSelected(false);
                mapTabRadioButton.setSelected(false);
                alarmTabRadioButton.setSelected(false);
                settingTabRadioButton.setSelected(false);
                break;
            case R.id.button_map:
                mainPageTabRadioButton.setSelected(false);
                deviceTabRadioButton.setSelected(false);
                mapTabRadioButton.setSelected(true);
                alarmTabRadioButton.setSelected(false);
                settingTabRadioButton.setSelected(false);
                break;
            case R.id.button_device:
                mainPageTabRadioButton.setSelected(false);
                deviceTabRadioButton.setSelected(true);
                mapTabRadioButton.setSelected(false);
                alarmTabRadioButton.setSelected(false);
                settingTabRadioButton.setSelected(false);
                break;
            case R.id.button_alarm:
                mainPageTabRadioButton.setSelected(false);
                deviceTabRadioButton.setSelected(false);
                mapTabRadioButton.setSelected(false);
                alarmTabRadioButton.setSelected(true);
                settingTabRadioButton.setSelected(false);
                break;
            case R.id.button_setting:
                mainPageTabRadioButton.setSelected(false);
                deviceTabRadioButton.setSelected(false);
                mapTabRadioButton.setSelected(false);
                alarmTabRadioButton.setSelected(false);
                settingTabRadioButton.setSelected(true);
                break;
        }
    }

    private void initWebService(){
        mDssServiceStub=DssServiceStubImp.getInstance();

        try {
            // The server IP and web port come from the common module. If either lookup throws
            // BusinessException, the map-type query below is skipped as well, because both sit in
            // the same try.
            mDssServiceStub.setServiceUrl(CommonModuleProxy.getInstance().getEnvironmentInfo().getServerIp(),
                    String.valueOf(CommonModuleProxy.getInstance().getWebPort()));
            MapQueryTask.getInstance().getMapTypeAsync(new MapQueryHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    //从webservice查询得到地图类型，保存到MapManager
                    switch (msg.what) {
                        // what == 1 carries the map type string in obj. Every other code is
                        // ignored, leaving MapManager's map type unset.
                        case 1:
                            String mapType= (String) msg.obj;
                            MapManager.getInstance().setMapTypeGet(true);
                            MapManager.getInstance().setMapType(mapType);
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步加载方案数据，加载完成后发送广播
     */
    private void initAlarmSchemeList(){
        SchemeModuleProxy.getInstance().asynLoadSchemeList(new BaseHandler(){
            @Override
            public void handleBusiness(Message msg) {
                // Results that arrive after the activity has started finishing are dropped, so no
                // broadcast is sent from a closing screen.
                if (isFinishing())
                    return;
                switch (msg.what) {
                    case 1:
                        try {
                            // Other screens can listen for "SCHEME_LOAD_FINISH" to know the scheme
                            // list is ready. Load results other than what == 1 send nothing.
                            BroadCase.send("SCHEME_LOAD_FINISH", null, MainActivity.this);
                        } catch (BusinessException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_main_page:
                // Passing false switches pages without the smooth-scroll animation.
                mViewPager.setCurrentItem(0, false);
                switchTabButton(R.id.button_main_page);
                break;
            case R.id.button_map:
                mViewPager.setCurrentItem(2, false);
                switchTabButton(R.id.button_map);
                break;
            case R.id.button_device:
                mViewPager.setCurrentItem(1, false);
                switchTabButton(R.id.button_device);
                break;
            case R.id.button_alarm:
                mViewPager.setCurrentItem(3, false);
                switchTabButton(R.id.button_alarm);
                break;
            case R.id.button_setting:
                mViewPager.setCurrentItem(4, false);
                switchTabButton(R.id.button_setting);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        long currentBack = System.currentTimeMillis();
        // A second press within 2000 ms exits; exactly 2000 ms also exits. For example, a press at
        // t=10000 with lastBack=0 shows the hint and stores 10000. A press at 11500 differs by
        // 1500, so exitApp runs. A press at 12500 instead shows the hint again.
        if(currentBack - lastBack > 2000) {
            lastBack = currentBack;
            toast(R.string.main_exit_tips);
        } else {
           exitApp();
        }
    }

    private void exitApp() {
        // 发送登出信息
        UserModuleProxy.instance().asynLogout(new DSSHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The process is ended once logout has completed so that no background work keeps
                // the app alive after exit.
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // On API 21 and above, finishAndRemoveTask also drops the task from the recent-apps list.
        // Older versions can only finish the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * 注册网络变化监听
     */
    private void registerNetStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // These are app-defined action strings, not system actions, so they must match exactly
        // what the senders broadcast.
        intentFilter.addAction("SERVER_DISCONNECTED");
        intentFilter.addAction("SERVER_RECONNECT_SUCCESS");
        intentFilter.addAction("USER_ROLE_CHANGED");
        mNetStatusReceiver = new NetStatusReceiver();
        registerReceiver(mNetStatusReceiver, intentFilter);
    }

    /***
     * 取消注册网络状态变化的监听
     */
    private void unRegisterNetStatusReceiver() {
        // Guards against unregistering when registration never happened, which would throw
        // IllegalArgumentException.
        if (mNetStatusReceiver != null) {
            unregisterReceiver(mNetStatusReceiver);
        }
    }

    /**
     * <p>
     * Description: 网络状态监听
     * </p>
     */
    private class NetStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "SERVER_DISCONNECTED")) {
                rly_netStatus.setVisibility(View.VISIBLE);
                // The online flag on the application is kept in step with the banner's visibility
                // in both branches.
                DSSApplication.getApplication().setCMSOnline(false);
            } else if (TextUtils.equals(action, "SERVER_RECONNECT_SUCCESS")) {
                DSSApplication.getApplication().setCMSOnline(true);
                rly_netStatus.setVisibility(View.GONE);

                // The scheme list is reloaded after a reconnect because it may have changed while
                // offline. A role change reloads it for the same reason.
                initAlarmSchemeList();

            }else if(TextUtils.equals(action, "USER_ROLE_CHANGED")){
                initAlarmSchemeList();
            }
        }

    }

    class ViewPageAdapter extends FragmentPagerAdapter {

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int arg0) {
            // FragmentPagerAdapter calls getItem only the first time a position is needed. It
            // reuses the attached fragment afterwards, so each list entry is created once.
            return fragmentList == null ? null :fragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            super.destroyItem(container, position, object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions at or past the list size wrap around. For example, with 5 fragments,
            // position 7 becomes 7 % 5 = 2, the map page. Smaller positions pass through
            // unchanged.
            return super.instantiateItem(container, fragmentList.size() <= position ? position % fragmentList.size() : position);
        }
    }
}
