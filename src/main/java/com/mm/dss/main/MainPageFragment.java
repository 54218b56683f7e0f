/*
 * Builds the home screen from three parts: a grid of module tiles read from a string array, a
 * child header fragment, and a list of recently played channels. Tapping a tile compares its
 * module-type string with resource strings and starts the matching screen. Tapping a history row
 * loads that channel by its id and opens live play only if the channel is online. The history list
 * is rebuilt on every resume and whenever the page becomes visible. Recent entries come from
 * RecentPlayManager and are loaded through ChannelModuleProxy; they either fill the list or leave
 * a blank panel with a refresh button. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.mm.dss.main;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecentChannel;
import com.android.business.exception.BusinessException;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.android.dahua.recentplaymodule.recentplay.RecentPlayManager;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.mm.android.commonlib.base.BaseFragment;
import com.mm.dss.R;
import com.mm.dss.alarm.activities.AlarmSchemeActivity;
import com.mm.dss.app.DSSApplication;
import com.mm.dss.common.DSSHandler;
import com.mm.dss.device.event.DeviceUpdateEvent;
import com.mm.dss.favorites.FavoritesFolderActivity;
import com.mm.dss.mainpage.ChannelHistoryAdapter;
import com.mm.dss.mainpage.MainHeadFragment;
import com.mm.dss.mainpage.MainPageModuleAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for the module grid; history rows get their own anonymous listener
 * in initEvent.
 */
public class MainPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "23918" + MainPageFragment.class.getSimpleName();

    /**
     * A pager may call this before onCreateView. In that case mChannelHistoryAdapter is still null
     * and refreshHostroyList does nothing, so the first real load comes from onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshHostroyList();
        }
    }

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private GridView gvModule;

    private RelativeLayout rlHistoryNull;
    private ImageView ivBlankImg;
    private TextView tvBlankTip1;
    private TextView tvBlankTip2;
    private TextView tvBlankBtn;
    private ListView lvHistory;

    private MainPageModuleAdapter mMainPageAdapter;
    private ChannelHistoryAdapter mChannelHistoryAdapter;
    private List<MainPageModuleAdapter.MainPageModuleItemData> mListModuleData;

    /**
     * Written to preferences as the local-file version in pluginlSuccess; no code in this class
     * assigns it, so it keeps its initial 0.
     */
    private int mLocalFileVersion = 0;

    public MainPageFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MainPageFragment.
     */
    public static MainPageFragment newInstance(String param1, String param2) {
        // The parameters go into the argument Bundle so the framework can hand them back when it
        // recreates the fragment.
        MainPageFragment fragment = new MainPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Subscribe
    public void onEventMainThread(DeviceUpdateEvent event) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events are delivered for the whole fragment
        // lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_page, container, false);
        gvModule = (GridView) view.findViewById(R.id.gvModule);
        initBlankView(view);
        lvHistory = (ListView) view.findViewById(R.id.lvHistory);
        // The adapter is created together with the view. After a view recreation it starts empty
        // until the next refresh fills it, and refreshHostroyList skips its work while it is null.
        mChannelHistoryAdapter = new ChannelHistoryAdapter(getActivity());
        lvHistory.setAdapter(mChannelHistoryAdapter);
        return view;
    }

    /**
     * Looks up the shared blank-panel views and wires its button. The panel starts in the
     * refreshing text state with the button unclickable.
     */
    private void initBlankView(View view) {
        rlHistoryNull = (RelativeLayout) view.findViewById(R.id.common_blank_layout);
        ivBlankImg = (ImageView) view.findViewById(R.id.common_blank_img);
        tvBlankTip1 = (TextView) view.findViewById(R.id.common_blank_tip1);
        tvBlankTip2 = (TextView) view.findViewById(R.id.common_blank_tip2);
        tvBlankBtn = (TextView) view.findViewById(R.id.common_blank_btn);
        ivBlankImg.setImageResource(R.mipmap.main_history_null);

        tvBlankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the refreshing state first disables the button, so further taps are
                // ignored until showHistoryRefreshNull enables it again.
                showHistoryRefreshingstate();
                refreshHostroyList();
            }
        });
        showHistoryRefreshingstate();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initData();
    }

    private boolean isRefreshing = false;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means history that changed while another screen was in front
        // appears when the user returns.
        refreshHostroyList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes a pending runnable so it cannot call refreshHostroyList on a destroyed fragment.
        if (mPageHandler != null) {
            mPageHandler.removeCallbacks(runnable);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so gvModule and lvHistory already exist when the grid and the
        // history click listeners are attached.
        initHeadView();
        initGridView();
        initEvent();
    }

    private void initHeadView() {
        MainHeadFragment mainHeadFragment = new MainHeadFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The header goes into R.id.flHead of this fragment's own layout; the child fragment
        // manager ties its lifecycle to this fragment.
        transaction.add(R.id.flHead, mainHeadFragment);
        transaction.show(mainHeadFragment);
        transaction.commit();
    }


    private void initGridView() {

        mListModuleData = new ArrayList<>();

        // The string array fixes both which tiles appear and their order. The column count equals
        // the number of entries, so five entries give five columns in a single row.
        String[] moduleTypeList = getResources().getStringArray(R.array.Chinese_Module_Type);
        gvModule.setNumColumns(moduleTypeList.length);

        // Declared outside the loop: an entry matching none of the five module strings reuses the
        // previous entry's item, or adds null if it comes first.
        MainPageModuleAdapter.MainPageModuleItemData itemData = null;
        for (String moduleType : moduleTypeList) {
            // Each branch pairs the raw module-type string with an icon and a display label.
            // onItemClick later compares that string to pick the target screen.
            if (moduleType.equals(getString(R.string.module_live))) {
                itemData =
                    new MainPageModuleAdapter.MainPageModuleItemData(R.mipmap.main_livepreview_n, getStringResId(R.string.MODULE_REALPLAY),
                        moduleType);
            } else if (moduleType.equals(getString(R.string.module_playback))) {
                itemData =
                    new MainPageModuleAdapter.MainPageModuleItemData(R.mipmap.main_playback_n, getStringResId(R.string.MODULE_PLAYBACK),
                        moduleType);
            } else if (moduleType.equals(getString(R.string.module_alarm_scheme))) {
                itemData =
                    new MainPageModuleAdapter.MainPageModuleItemData(R.mipmap.main_alarmevent_n, getStringResId(R.string.MODULE_ALARM),
                        moduleType);
            } else if (moduleType.equals(getString(R.string.module_favorite))) {
                itemData =
                    new MainPageModuleAdapter.MainPageModuleItemData(R.mipmap.main_favoritefolders_n, getStringResId(R.string.MODULE_FAVORITE),
                        moduleType);
            } else if (moduleType.equals(getString(R.string.module_local_file))) {
                itemData =
                    new MainPageModuleAdapter.MainPageModuleItemData(R.mipmap.main_localfile_n, getStringResId(R.string.MODULE_LOCALFILE),
                        moduleType);
            }

            mListModuleData.add(itemData);
        }

        mMainPageAdapter = new MainPageModuleAdapter(getActivity(), mListModuleData);
        gvModule.setAdapter(mMainPageAdapter);
        gvModule.setOnItemClickListener(this);
    }

    /**
     * Returns the text itself, not an id. It goes through getActivity, so it may only run while
     * the fragment is attached.
     */
    private String getStringResId(int resId) {
        return getActivity().getResources().getString(resId);
    }

    private void initEvent() {
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current data set, which is the filtered list
                // last passed to showHistoryRefreshNotNull.
                RecentChannel recentChannel = mChannelHistoryAdapter.getItem(position);

                // The load runs asynchronously. On success, handleBusiness receives what == 1 with
                // the ChannelInfo in obj.
                ChannelModuleProxy.getInstance().asynLoadChannelBySn(recentChannel.getChannelId(), new DSSHandler() {
                    @Override
                    public void handleBusiness(Message msg) {

                        // The fragment may have detached while the load ran; without this check,
                        // getStringResId or playActivity would act on a null activity.
                        if (getActivity() == null) {
                            return;
                        }

                        if (msg.what == 1) {
                            ChannelInfo channelInfo = (ChannelInfo) msg.obj;
                            if (null != channelInfo) {
                                playActivity(channelInfo);
                                return;
                            }
                        }

                        // Reached both for a failure code and for a success that carries a null
                        // channel.
                        String strError = getStringResId(R.string.get_channel_failed);
                        toast(strError);
                    }
                });
            }
        });
    }

    private void playActivity(ChannelInfo channelInfo) {

        // Only online channels open. Live play gets a one-element list under the extra key; the
        // cast to Serializable holds because ArrayList implements it.
        if (channelInfo.getState() == ChannelInfo.ChannelState.Online) {
            List<ChannelInfo> channelInfos = new ArrayList<>();
            channelInfos.add(channelInfo);

            Intent intent = new Intent(getActivity(), PlayOnlineActivity.class);
            intent.putExtra("Key_device_info_list", (Serializable) channelInfos);
            startActivity(intent);
        } else {
            toast(R.string.common_channel_not_online);
        }
    }

    private void initData() {

    }


    /**
     * Keeps the handler of the latest history load so the next refresh can call cancle on it
     * before starting another load.
     */
    private DSSHandler historyHandler;

    private void refreshHostroyList() {
        if (mChannelHistoryAdapter != null) {
            // queryAll may return null. In that case an empty id list is sent, and the handler
            // falls back to the blank panel unless channels come back.
            final List<RecentChannel> recentChannels = RecentPlayManager.getInstance(getActivity()).queryAll();
            List<String> channelSNCodeList = new ArrayList<>();

            if (null != recentChannels) {
                for (RecentChannel recentChannel : recentChannels) {
                    channelSNCodeList.add(recentChannel.getChannelId());
                }
            }

            if (historyHandler != null) {
                historyHandler.cancle();
            }

            // recentChannels is captured, so the rows shown are the ones read at the start of this
            // refresh.
            historyHandler = new DSSHandler() {
                @Override
                public void handleBusiness(Message msg) {

                    // A success with at least one loaded channel moves on to filtering. A failure,
                    // a null list or an empty list shows the blank panel with refresh enabled.
                    if (msg.what == 1) {
                        List<ChannelInfo> channelInfos = (List<ChannelInfo>) msg.obj;
                        if (channelInfos != null && channelInfos.size() > 0) {
                            showHistoryView(checkRecentChannelExist(recentChannels));
                            return;
                        }
                    }
                    showHistoryRefreshNull();
                }
            };

            ChannelModuleProxy.getInstance().asynloadChannelListBySn(channelSNCodeList, historyHandler);
        }
    }

    /**
     * Keeps, in their original order, the recent entries whose channel getChannelBySn returns. A
     * BusinessException or a null result drops the entry. For recent ids A, B, C where only A and
     * C resolve, the result is [A, C].
     */
    private List<RecentChannel> checkRecentChannelExist(List<RecentChannel> list) {

        List<RecentChannel> recentChannelList = new ArrayList<>();
        for (RecentChannel channelDBO : list) {

            ChannelInfo channelInfo = null;
            try {
                channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(channelDBO.getChannelId());
            } catch (BusinessException e) {
                e.printStackTrace();
            }

            if (channelInfo != null) {
                recentChannelList.add(channelDBO);
            }
        }

        return recentChannelList;
    }


    private void showHistoryView(List<RecentChannel> recentChannelList) {

        // An empty filtered list still ends in the blank panel, even though the load itself
        // succeeded.
        if (recentChannelList == null || recentChannelList.size() == 0) {
            showHistoryRefreshNull();
            return;
        }

        showHistoryRefreshNotNull(recentChannelList);
    }



    /**
     * 显示刷新中界面
     */
    private void showHistoryRefreshingstate() {
        // Only the texts and the button change here; the visibility of the panel and the list
        // stays as it was.
        tvBlankTip1.setText(R.string.main_history_refresh_tip1);
        tvBlankTip2.setText(R.string.main_history_refresh_tip2);
        tvBlankBtn.setText(R.string.main_history_refresh_tip3);
        tvBlankBtn.setClickable(false);
    }

    /**
     * The only place that makes the blank-panel button clickable again after a refresh has
     * started.
     */
    private void showHistoryRefreshNull() {
        tvBlankTip1.setText(R.string.main_history_null_tip1);
        tvBlankTip2.setText(R.string.main_history_null_tip2);
        tvBlankBtn.setText(R.string.common_refresh);
        rlHistoryNull.setVisibility(View.VISIBLE);
        lvHistory.setVisibility(View.GONE);
        tvBlankBtn.setClickable(true);
    }

    private void showHistoryRefreshNotNull(List<RecentChannel> recentChannelList) {
        rlHistoryNull.setVisibility(View.GONE);
        lvHistory.setVisibility(View.VISIBLE);
        // The adapter takes the filtered list, and notifyDataSetChanged redraws the rows.
        mChannelHistoryAdapter.setDateSets(recentChannelList);
        mChannelHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // mListModuleData holds one entry per grid cell in the same order, so position maps
        // straight to the tapped tile.
        String moduleType = mListModuleData.get(position).getModuleType();

        if (moduleType.equals(getString(R.string.module_live))) {
            // Opened without extras, unlike playActivity, which passes a channel list.
            Intent intent = new Intent(getContext(), PlayOnlineActivity.class);
            startActivity(intent);

        } else if (moduleType.equals(getString(R.string.module_playback))) {
            Intent intent = new Intent(getContext(), PlayBackActivity.class);
            startActivity(intent);

        } else if (moduleType.equals(getString(R.string.module_alarm_scheme))) {
            Intent intent = new Intent(getContext(), AlarmSchemeActivity.class);
            startActivity(intent);

        } else if (moduleType.equals(getString(R.string.module_favorite))) {
            startActivity(new Intent(getActivity(), FavoritesFolderActivity.class));

        } else if (moduleType.equals(getString(R.string.module_local_file))) {
            startAARLocalFileApp();
        }
    }

    /**
     * Targets the local-file activity by class name inside this app's own package and passes the
     * host package name as an extra. If the component is not registered, startActivity throws
     * ActivityNotFoundException and a toast is shown instead.
     */
    private void startAARLocalFileApp() {
        Intent otherIntent = new Intent();
        otherIntent.setComponent(new ComponentName(getActivity().getPackageName(),
                "com.android.dahua.localfilemodule.main.LocalFileActivity"));
        otherIntent.putExtra("LocalFile_Apk_HostAPP_Package_Name", getActivity().getPackageName());
        try {
            startActivity(otherIntent);
        } catch (ActivityNotFoundException e) {
            toast(R.string.common_plugin_activity_start_failed);
        }
    }

    /**
     * Same launch as startAARLocalFileApp but aimed at a separate package, so it works only when
     * that package is installed.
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

    /**
     * Deletes the stored install file on the calling thread. Then, on the UI thread, it closes the
     * progress dialog, records the install flag and mLocalFileVersion in preferences, and launches
     * the separate package. getActivity must be non-null at both points.
     */
    private void pluginlSuccess() {

        DSSApplication.getApplication().deleteLocalAppFile();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dissmissProgressDialog();
                PreferencesHelper.getInstance(getActivity()).set("Local_File_Apk_Install", true);
                PreferencesHelper.getInstance(getActivity()).set("Local_File_Version", mLocalFileVersion);
                startLocalFileApp();
            }
        });
    }

    private void pluginlFailed() {

        // Posting to the UI thread allows the caller to be a background thread; the dialog and the
        // toast must be touched on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dissmissProgressDialog();
                toast(R.string.common_loading_error);
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private Handler mPageHandler = new Handler() ;
    /**
     * When posted, it clears isRefreshing and reloads the history list.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isRefreshing = false;
            refreshHostroyList();
        }
    };

}
