/*
 * Runs the live-view screen, which plays up to one channel per window through PlayManager. Three
 * arrays indexed by window hold the state for each window: mChannels holds the channel,
 * mStreamTypes the stream type, and mWinStates the resource id of the state text. startPlay checks
 * the monitor right, fetches the RTSP address asynchronously and hands it to PlayManager. Player
 * and talk callbacks are turned into mHandler messages, which update mWinStates and call
 * refreshWindowView. That method shows only the selected window's data. onPause stops all playback
 * and sets mStopped, and onResume then replays every occupied window.
 */
package com.android.dahua.dhplaymodule.playonline;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.common.CommonModuleImpl;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecentChannel;
import com.android.business.exception.BusinessException;
import com.android.business.group.PrivilegeModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.android.dahua.dhplaymodule.R;
import com.android.dahua.dhplaymodule.common.PlayBaseWindowInfo;
import com.android.dahua.dhplaymodule.common.PlayConstant;
import com.android.dahua.dhplaymodule.common.StreamModeType;
import com.android.dahua.dhplaymodule.common.popwindow.FavoriteHorPopwindow;
import com.android.dahua.dhplaymodule.common.popwindow.FavoriteVerPopwindow;
import com.android.dahua.dhplaymodule.common.popwindow.PresetHorPopwindow;
import com.android.dahua.dhplaymodule.common.popwindow.PresetVerPopwindow;
import com.android.dahua.dhplaymodule.common.popwindow.StreamModeHorPopwindow;
import com.android.dahua.dhplaymodule.common.popwindow.StreamModeVerPopwindow;
import com.android.dahua.dhplaymodule.utils.MediaPlayHelper;
import com.android.dahua.dhplaymodule.utils.PlayUtil;
import com.android.dahua.playmanager.IMediaPlayListener;
import com.android.dahua.playmanager.IOperationListener;
import com.android.dahua.playmanager.ITalkListener;
import com.android.dahua.playmanager.PlayManager;
import com.android.dahua.recentplaymodule.recentplay.RecentPlayManager;
import com.example.dhcommonlib.util.MicHelper;
import com.mm.Api.RTSPCamera;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.audiotalk.target.DPSTalkTarget;
import com.mm.audiotalk.target.DpsTalk;
import com.mm.dss.devicetree.organizecommon.OrganizeConstant;
import com.mm.dss.devicetree.organiztree.activities.OrganizTreeActivity;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.util.List;

/**
 * 实时预览主界面：1 到 16 个窗口（每页 4 个，可分屏、翻页），每个窗口播放一个通道的实时码流；
 * 码流切换、云台与预置点、收藏、抓图、本地录像、声音、对讲。
 * Started with "Key_device_info_list" (ArrayList of ChannelInfo), or with no extras: then the
 * channels are picked in the device tree.
 */
public class PlayOnlineActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * The platform serves a main and an assist stream (business stream 0 and 1).
     */
    private static final int SUPPORT_STREAM_TAG = 2;

    private PlayWindow play_online_window;
    private RelativeLayout play_window_layout;
    private View play_online_title_bar;
    private View layout_online_ptz_control;
    private TextView play_online_title;
    private TextView play_online_state;
    private TextView play_online_page;
    private TextView btn_sound;
    private TextView btn_stream;
    private TextView btn_record;
    private TextView btn_talk;
    private TextView btn_ptz;

    /**
     * Owns playback, audio, recording, talk, window selection, split and paging for all windows.
     * It is created in initPlayManager, which must run before anything calls refreshWindowView,
     * and it is released in onDestroy.
     */
    private PlayManager mPlayManager;
    /**
     * Holds the window and page counts given to PlayManager, and the single PTZ-panel flag shared
     * by all windows.
     */
    private PlayBaseWindowInfo mPlayBaseWindowInfo = new PlayBaseWindowInfo();
    /**
     * It is built in onCreate with the no-argument constructor, so it uses the main looper. Every
     * player and talk callback is funnelled here, so window state and views change only in
     * handleMessage.
     */
    private Handler mHandler;

    /**
     * 每个窗口的通道、码流类型（StreamModeType）和状态文字
     */
    private ChannelInfo[] mChannels = new ChannelInfo[PlayConstant.WINDOW_MAX_COUNT];
    /**
     * Each entry defaults to StreamModeType.Stream_Main_Type. startPlay sends the entry minus 1 to
     * the platform, and changeStream replaces it.
     */
    private int[] mStreamTypes = new int[PlayConstant.WINDOW_MAX_COUNT];
    /**
     * A value of 0 means no state text. refreshWindowView leaves the state line blank in that
     * case, and also whenever the window has no channel.
     */
    private int[] mWinStates = new int[PlayConstant.WINDOW_MAX_COUNT];

    /**
     * The window that the single-channel tree (request 10002) fills.
     */
    private int mTreeWinIndex;
    /**
     * Set by initSurFace from the current orientation. It decides whether the right-side
     * (horizontal) or bottom/drop-down (vertical) popups are used, and whether back rotates or
     * leaves.
     */
    private boolean mIsLand;
    /**
     * True between onPause and the next onResume. It is still false on the first onResume after
     * onCreate, so channels started in initData are not started twice.
     */
    private boolean mStopped;

    /**
     * Each popup is created on first use and then reused. There is one per orientation, so
     * rotating shows the other instance.
     */
    private StreamModeVerPopwindow mStreamModeVerPopwindow;
    private StreamModeHorPopwindow mStreamModeHorPopwindow;
    private PresetVerPopwindow mPresetVerPopwindow;
    private PresetHorPopwindow mPresetHorPopwindow;
    private FavoriteVerPopwindow mFavoriteVerPopwindow;
    private FavoriteHorPopwindow mFavoriteHorPopwindow;

    /**
     * Maps each PlayStatusType to a handler code, with any unlisted type becoming
     * KEY_Handler_Play_Unknow. The window index goes in arg1.
     */
    private IMediaPlayListener iMediaPlayListener = new IMediaPlayListener() {
        @Override
        public void onPlayeStatusCallback(int winIndex, PlayStatusType type) {
            int what;
            switch (type) {
                case eStreamStartRequest:
                    what = PlayConstant.KEY_Handler_Stream_Start_Request;
                    break;
                case eStreamPlayed:
                    what = PlayConstant.KEY_Handler_Stream_Played;
                    break;
                case ePlayFirstFrame:
                    what = PlayConstant.KEY_Handler_First_Frame;
                    break;
                case eNetworkaAbort:
                    what = PlayConstant.KEY_Handler_Net_Error;
                    break;
                case ePlayFailed:
                    what = PlayConstant.KEY_Handler_Play_Failed;
                    break;
                case ePlayEnd:
                    what = PlayConstant.KEY_Handler_Play_End;
                    break;
                case eBadFile:
                    what = PlayConstant.KEY_Handler_Bad_File;
                    break;
                case eStatusTimeOut:
                    what = PlayConstant.KEY_Handler_Play_TimeOut;
                    break;
                default:
                    what = PlayConstant.KEY_Handler_Play_Unknow;
                    break;
            }
            // The window index travels in arg1, where handleMessage reads it back.
            mHandler.obtainMessage(what, winIndex, 0).sendToTarget();
        }
    };

    private ITalkListener iTalkListener = new ITalkListener() {
        @Override
        public void onTalkResult(int winIndex, TalkResultType eResult) {
            // Every talk result other than eTalkSuccess is posted as a failure for that window.
            mHandler.obtainMessage(eResult == TalkResultType.eTalkSuccess ? PlayConstant.KEY_Handler_Talk_Success
                    : PlayConstant.KEY_Handler_Talk_failed, winIndex, 0).sendToTarget();
        }
    };

    private IOperationListener iOperationListener = new IOperationListener() {
        @Override
        public void onWindowSelected(int winIndex) {
            // A tap on a window whose channel stopped or failed plays it again.
            if (mChannels[winIndex] != null && !mPlayManager.isPlaying(winIndex)) {
                startPlay(winIndex);
            }
            // Selecting another window changes the title, state, stream name and button states
            // shown.
            refreshWindowView();
        }

        @Override
        public void onControlClick(int winIndex, IWindowListener.ControlType eControlType) {
            // Only the open control on an empty window acts. The window index is remembered in
            // mTreeWinIndex so onActivityResult knows which window the single chosen channel
            // fills.
            if (eControlType == IWindowListener.ControlType.Control_Open && mChannels[winIndex] == null) {
                mTreeWinIndex = winIndex;
                openDeviceTree(OrganizeConstant.SINGLEPREVIEWTYPE, PlayConstant.KEY_REQUEST_DEVICE_TREE_ONE_DEVICE);
            }
        }

        @Override
        public void onPageChange(int newPage, int prePage, int eType) {
            // Paging, changing the split and double-clicking can move the selection, so the texts
            // and buttons are refreshed.
            refreshWindowView();
        }

        @Override
        public void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage) {
            refreshWindowView();
        }

        @Override
        public void onWindowDBClick(int winIndex, int SplitMode) {
            refreshWindowView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_online);
        // The views are found first because every later step touches them.
        initView();
        initHandler();
        initPlayWindowLayout(getResources().getConfiguration());
        initSurFace(getResources().getConfiguration());
        // Needs play_online_window, which initView found, and must come before initData, because
        // addChannels and refreshWindowView call mPlayManager.
        initPlayManager();
        initData();
    }

    private void initView() {
        play_online_window = (PlayWindow) findViewById(R.id.play_online_window);
        play_window_layout = (RelativeLayout) findViewById(R.id.play_window_layout);
        play_online_title_bar = findViewById(R.id.play_online_title_bar);
        layout_online_ptz_control = findViewById(R.id.layout_online_ptz_control);
        play_online_title = (TextView) findViewById(R.id.play_online_title);
        play_online_state = (TextView) findViewById(R.id.play_online_state);
        play_online_page = (TextView) findViewById(R.id.play_online_page);
        btn_sound = (TextView) findViewById(R.id.btn_sound);
        btn_stream = (TextView) findViewById(R.id.btn_stream);
        btn_record = (TextView) findViewById(R.id.btn_record);
        btn_talk = (TextView) findViewById(R.id.btn_talk);
        btn_ptz = (TextView) findViewById(R.id.btn_ptz);
        setOnClickListener(this, findViewById(R.id.play_online_back), findViewById(R.id.play_online_add),
                findViewById(R.id.btn_page_pre), findViewById(R.id.btn_page_next), findViewById(R.id.btn_split),
                btn_sound, btn_stream, findViewById(R.id.btn_capture), btn_record, btn_talk, btn_ptz,
                findViewById(R.id.btn_preset), findViewById(R.id.btn_favorite));
        // These buttons use touch, not click, so the press starts the movement and the release
        // stops it (see onTouch).
        int[] ptzButtons = {R.id.btn_ptz_up, R.id.btn_ptz_down, R.id.btn_ptz_left, R.id.btn_ptz_right,
                R.id.btn_ptz_zoom_in, R.id.btn_ptz_zoom_out};
        for (int id : ptzButtons) {
            findViewById(id).setOnTouchListener(this);
        }
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // For every message the window index is in arg1, including the talk results.
                int winIndex = msg.arg1;
                switch (msg.what) {
                    case PlayConstant.KEY_Handler_Stream_Start_Request:
                        mWinStates[winIndex] = R.string.play_online_state_loading;
                        break;
                    case PlayConstant.KEY_Handler_Stream_Played:
                    case PlayConstant.KEY_Handler_First_Frame:
                        // Both the stream-played and first-frame reports mark the window as
                        // playing, so the audio check below may run twice for one start.
                        mWinStates[winIndex] = R.string.play_online_state_playing;
                        // The sound that was on before a replay (stream switch, return to the screen)
                        // is opened again.
                        if (mPlayManager.getWindowChannelInfo(winIndex).isNeedOpenAudio()) {
                            mPlayManager.openAudio(winIndex);
                        }
                        break;
                    case PlayConstant.KEY_Handler_Net_Error:
                    case PlayConstant.KEY_Handler_Play_Failed:
                    case PlayConstant.KEY_Handler_Bad_File:
                    case PlayConstant.KEY_Handler_Play_TimeOut:
                        // A failed window is stopped, so isPlaying turns false. A later tap on it
                        // in onWindowSelected then starts it again.
                        mPlayManager.stopAsync(winIndex);
                        mWinStates[winIndex] = R.string.play_online_state_failed;
                        break;
                    case PlayConstant.KEY_Handler_Play_End:
                        // The end of playback only changes the text; the window is not stopped
                        // here.
                        mWinStates[winIndex] = R.string.play_online_state_stopped;
                        break;
                    case PlayConstant.KEY_Handler_Talk_Success:
                        toast(R.string.play_online_talk_success);
                        break;
                    case PlayConstant.KEY_Handler_Talk_failed:
                        // The stand-in and the device also report the end of a talk here.
                        if (mPlayManager.isTalking(winIndex)) {
                            // A report for a window that is no longer talking is dropped, so only
                            // one failure toast appears per talk.
                            mPlayManager.stopTalk(winIndex);
                            toast(R.string.play_online_talk_failed);
                        }
                        break;
                    default:
                        break;
                }
                // This runs for every message, even when it concerns a window other than the
                // selected one, because refreshWindowView always redraws from the selected window.
                refreshWindowView();
            }
        };
    }

    /**
     * 播放窗口大小：竖屏 4:3，横屏全屏
     */
    private void initPlayWindowLayout(Configuration mConfiguration) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int mWidth = metric.widthPixels;
        int mHeight = metric.heightPixels;
        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the height is width × 3 / 4 with integer division, e.g. 1080 → 810 and
            // 1081 → 3243 / 4 = 810. Landscape keeps the full display size.
            mHeight = mWidth * 3 / 4;
        }
        ViewGroup.LayoutParams layoutParam = play_window_layout.getLayoutParams();
        layoutParam.width = mWidth;
        layoutParam.height = mHeight;
        play_window_layout.setLayoutParams(layoutParam);
        // The PlayWindow gets the same size as its container, so its cells are laid out for the
        // new area.
        play_online_window.forceLayout(mWidth, mHeight);
    }

    private void initSurFace(Configuration mConfiguration) {
        // Skipped while the activity is finishing, so the full-screen flags and title bar are not
        // changed on a closing screen.
        if (isFinishing()) return;
        mIsLand = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mIsLand) {
            MediaPlayHelper.setFullScreen(this);
            // In landscape the title bar is hidden and the playback area takes the whole screen.
            play_online_title_bar.setVisibility(View.GONE);
        } else {
            MediaPlayHelper.quitFullScreen(this);
            play_online_title_bar.setVisibility(View.VISIBLE);
        }
    }

    private void initPlayManager() {
        mPlayBaseWindowInfo.setWinCount(PlayConstant.WINDOW_COUNT_PER_PAGE);
        // The page count is the window maximum divided by the windows per page. With the 16 and 4
        // in the class comment, that gives 4 pages.
        mPlayBaseWindowInfo.setWinPage(PlayConstant.WINDOW_MAX_COUNT / PlayConstant.WINDOW_COUNT_PER_PAGE);
        mPlayManager = new PlayManager();
        mPlayManager.init(this, mPlayBaseWindowInfo.getWinCount(), mPlayBaseWindowInfo.getWinPage(), play_online_window);
        mPlayManager.setOnMediaPlayListener(iMediaPlayListener);
        mPlayManager.setOnOperationListener(iOperationListener);
        mPlayManager.setOnTalkListener(iTalkListener);
        // Every window, filled or not, starts on the main stream, so a channel added later plays
        // the main stream first.
        for (int i = 0; i < mStreamTypes.length; i++) {
            mStreamTypes[i] = StreamModeType.Stream_Main_Type;
        }
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        List<ChannelInfo> channels = (List<ChannelInfo>) getIntent().getSerializableExtra(PlayConstant.KEY_CHANNEL_INFO_LIST);
        // With no channels passed in, the empty screen is drawn first, then the multi-select tree
        // opens. Its result comes back under KEY_REQUEST_DEVICE_TREE_LIST.
        if (channels == null || channels.isEmpty()) {
            refreshWindowView();
            openDeviceTree(OrganizeConstant.PREVIEWTYPE, PlayConstant.KEY_REQUEST_DEVICE_TREE_LIST);
        } else {
            addChannels(channels);
        }
    }

    private void openDeviceTree(String treeType, int requestCode) {
        Intent intent = new Intent(this, OrganizTreeActivity.class);
        intent.putExtra(OrganizeConstant.TREETYPE, treeType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the channels into the free windows and plays them. One channel is shown alone, more
     * four to a page.
     */
    private void addChannels(List<ChannelInfo> channels) {
        // first is the lowest window this call fills. next only moves forward, because a filled
        // window stays filled during the loop.
        int first = -1;
        int next = 0;
        for (ChannelInfo channel : channels) {
            while (next < mChannels.length && mChannels[next] != null) {
                next++;
            }
            // Once every window is taken, the rest of the list is dropped with one toast. Channels
            // already placed stay.
            if (next >= mChannels.length) {
                toast(R.string.play_online_window_full);
                break;
            }
            mChannels[next] = channel;
            if (first < 0) {
                first = next;
            }
        }
        // Nothing was placed, either because the list was empty or every window was already full,
        // so the selection and split stay as they were.
        if (first < 0) {
            return;
        }
        // Counts all occupied windows, including earlier ones. One existing channel plus one new
        // one gives 2, which selects the four-window split.
        int count = 0;
        for (ChannelInfo channel : mChannels) {
            count += channel == null ? 0 : 1;
        }
        mPlayManager.setSelectedWindowIndex(first);
        mPlayManager.setSplit(count == 1 ? 1 : PlayConstant.WINDOW_COUNT_PER_PAGE);
        // The scan starts at first because every window before it was already occupied. The
        // isPlaying check skips windows that are already playing but restarts earlier channels
        // that are stopped.
        for (int i = first; i < mChannels.length; i++) {
            if (mChannels[i] != null && !mPlayManager.isPlaying(i)) {
                startPlay(i);
            }
        }
        refreshWindowView();
    }

    /**
     * Asks the platform for the channel's real-time address in the window's stream, then plays it
     * and records the channel in the recent history.
     */
    private void startPlay(final int winIndex) {
        // The channel is captured here so the callback can tell whether the window was given
        // another channel meanwhile.
        final ChannelInfo channel = mChannels[winIndex];
        try {
            // Without the monitor right the window is marked failed and no address is requested.
            // If the check throws, it is skipped and playback goes ahead.
            if (!PrivilegeModuleProxy.getInstance().hasMonitorRight(channel.getUuid())) {
                toast(R.string.play_online_no_monitor_right);
                mWinStates[winIndex] = R.string.play_online_state_failed;
                refreshWindowView();
                return;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // The loading text is shown before the request, because the address arrives later through
        // the BaseHandler.
        mWinStates[winIndex] = R.string.play_online_state_loading;
        refreshWindowView();
        // The business side counts streams from 0 (main), the stream types from 1.
        ChannelModuleProxy.getInstance().asynGetRealPlayAddress(channel.getUuid(), mStreamTypes[winIndex] - 1,
                channel.getEncrypt(), new BaseHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // The result is dropped when the activity is finishing or when the window
                        // now holds a different ChannelInfo object.
                        if (isFinishing() || mChannels[winIndex] != channel) {
                            return;
                        }
                        // A what of 1 means success, with the RTSP URL as a String in msg.obj.
                        if (msg.what == 1) {
                            RTSPCamera camera = new RTSPCamera();
                            camera.setRtspURL((String) msg.obj);
                            // The player's progress then arrives through iMediaPlayListener as
                            // Stream_Start_Request, Stream_Played and so on.
                            mPlayManager.playSingle(winIndex, camera);
                            // The channel enters the recent history as soon as the address is
                            // received, before any frame has played.
                            addRecentPlay(channel);
                        } else {
                            // The failure takes the same handler path as a player failure:
                            // stopAsync, then the failed text.
                            mHandler.obtainMessage(PlayConstant.KEY_Handler_Play_Failed, winIndex, 0).sendToTarget();
                        }
                    }
                });
    }

    private void addRecentPlay(ChannelInfo channel) {
        RecentChannel recentChannel = new RecentChannel();
        // The recent entry is keyed by the channel's SN code. Its type is the camera-type enum's
        // toString, and its time is in milliseconds since the epoch.
        recentChannel.setChannelId(channel.getChnSncode());
        recentChannel.setChannelName(channel.getName());
        recentChannel.setChannelType(channel.getVideoInputInfo().getCameraType().toString());
        recentChannel.setTime(System.currentTimeMillis());
        RecentPlayManager.getInstance(this).add(recentChannel);
    }

    /**
     * Title, state, page and buttons of the selected window.
     */
    private void refreshWindowView() {
        // Every field shown belongs to the selected window only; other windows' state stays in the
        // arrays until they are selected.
        int winIndex = mPlayManager.getSelectedWindowIndex();
        ChannelInfo channel = mChannels[winIndex];
        play_online_title.setText(channel == null ? "" : channel.getName());
        play_online_state.setText(channel == null || mWinStates[winIndex] == 0 ? "" : getString(mWinStates[winIndex]));
        // The page is shown 1-based, so current page 0 of 4 reads as 1 and 4.
        play_online_page.setText(getString(R.string.play_online_page, mPlayManager.getCurrentPage() + 1,
                mPlayManager.getPageCount()));
        btn_sound.setSelected(mPlayManager.isOpenAudio(winIndex));
        btn_record.setSelected(mPlayManager.isRecording(winIndex));
        btn_talk.setSelected(mPlayManager.isTalking(winIndex));
        btn_stream.setText(getStreamName(mStreamTypes[winIndex]));
        // The PTZ panel flag is not per window, so the panel stays open when another window is
        // selected.
        btn_ptz.setSelected(mPlayBaseWindowInfo.getIsCloudShow());
        layout_online_ptz_control.setVisibility(mPlayBaseWindowInfo.getIsCloudShow() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns a string resource id. Any type not listed, including the main type, maps to the
     * main-stream name.
     */
    private int getStreamName(int streamType) {
        switch (streamType) {
            case StreamModeType.Stream_Assist_Type:
                return R.string.play_online_stream_assist;
            case StreamModeType.Stream_Third_Type:
                return R.string.play_online_stream_third;
            case StreamModeType.Stream_Self_Type:
                return R.string.play_online_stream_self;
            default:
                return R.string.play_online_stream_main;
        }
    }

    private ChannelInfo getSelectedChannel() {
        return mChannels[mPlayManager.getSelectedWindowIndex()];
    }

    private void onClickSplit() {
        // Toggles between one window and a full page, so any split other than 1 becomes 1.
        mPlayManager.setSplit(mPlayManager.getSplit() == 1 ? PlayConstant.WINDOW_COUNT_PER_PAGE : 1);
    }

    /**
     * Shows the page before or after and selects its first window.
     */
    private void onClickPage(int step) {
        // The selection moves only when setCurrentPage accepts the new page. It then goes to the
        // page's first window, e.g. page 2 with split 4 selects window 8. With split 1, the page
        // number is the window index.
        if (mPlayManager.setCurrentPage(mPlayManager.getCurrentPage() + step)) {
            mPlayManager.setSelectedWindowIndex(mPlayManager.getCurrentPage() * mPlayManager.getSplit());
            refreshWindowView();
        }
    }

    private void onClickSound() {
        int winIndex = mPlayManager.getSelectedWindowIndex();
        // Sound can only be toggled on a playing window.
        if (!mPlayManager.isPlaying(winIndex)) {
            return;
        }
        if (mPlayManager.isOpenAudio(winIndex)) {
            mPlayManager.closeAudio(winIndex);
        } else {
            mPlayManager.openAudio(winIndex);
        }
        // The choice is stored on the window's channel info, so the handler can reopen audio after
        // the window is played again.
        mPlayManager.getWindowChannelInfo(winIndex).setNeedOpenAudio(mPlayManager.isOpenAudio(winIndex));
        refreshWindowView();
    }

    private void onClickStream() {
        final int winIndex = mPlayManager.getSelectedWindowIndex();
        if (mChannels[winIndex] == null) {
            return;
        }
        // Both popups are told that two streams are supported and which type the window uses now.
        // The landscape popup sits at the right edge, the portrait popup at the bottom.
        if (mIsLand) {
            if (mStreamModeHorPopwindow == null) {
                mStreamModeHorPopwindow = StreamModeHorPopwindow.newInstance(this, new StreamModeHorPopwindow.onStreamPanelPopupWindowListener() {
                    @Override
                    public void onPopWindowClicked(int index) {
                        changeStream(index);
                    }
                });
            }
            mStreamModeHorPopwindow.setSupportStreamTag(SUPPORT_STREAM_TAG);
            mStreamModeHorPopwindow.setCurrentStreamModeType(mStreamTypes[winIndex]);
            mStreamModeHorPopwindow.showAtLocation(play_online_window, Gravity.RIGHT, 0, 0);
        } else {
            if (mStreamModeVerPopwindow == null) {
                mStreamModeVerPopwindow = StreamModeVerPopwindow.newInstance(this, new StreamModeVerPopwindow.onStreamPanelPopupWindowListener() {
                    @Override
                    public void onPopWindowClicked(int streamType) {
                        changeStream(streamType);
                    }
                });
            }
            mStreamModeVerPopwindow.setSupportStreamTag(SUPPORT_STREAM_TAG);
            mStreamModeVerPopwindow.setCurrentStreamModeType(mStreamTypes[winIndex]);
            mStreamModeVerPopwindow.showAtLocation(play_online_window, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Plays the selected window again in the chosen stream.
     */
    private void changeStream(int streamType) {
        int winIndex = mPlayManager.getSelectedWindowIndex();
        // Choosing the stream already in use, or an empty window, does nothing. Otherwise
        // startPlay fetches the new stream's address and plays it in the same window.
        if (mChannels[winIndex] == null || streamType == mStreamTypes[winIndex]) {
            return;
        }
        mStreamTypes[winIndex] = streamType;
        startPlay(winIndex);
    }

    private void onClickCapture() {
        int winIndex = mPlayManager.getSelectedWindowIndex();
        // Only a playing window can be captured.
        if (!mPlayManager.isPlaying(winIndex)) return;
        String path = PlayUtil.createSnapPath();
        // snapShot returns 0 on success. Scanning the file adds the new picture to the media store
        // so galleries list it.
        if (mPlayManager.snapShot(winIndex, path, true) == 0) {
            toast(R.string.play_module_image_capture_success);
            // The callback arguments are null, so the scan is started without waiting for its
            // result.
            MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        } else {
            toast(R.string.play_module_image_capture_failed);
        }
    }

    /**
     * Starts a local recording of the selected window, with its cover picture beside it, or stops
     * the running one.
     */
    private void onClickRecord() {
        int winIndex = mPlayManager.getSelectedWindowIndex();
        // A running recording is always stopped first. A new one starts only on a playing window.
        if (mPlayManager.isRecording(winIndex)) {
            mPlayManager.stopRecord(winIndex);
            toast(R.string.play_online_record_success);
        } else if (mPlayManager.isPlaying(winIndex)) {
            String path = PlayUtil.createRecordPath();
            if (mPlayManager.startRecord(winIndex, path) == 0) {
                // The cover sits next to the recording under the same name with the trailing "dav"
                // changed to "jpg", e.g. x.dav becomes x.jpg. The regex is anchored at the end, so
                // only the extension changes. The snapshot's result is not checked.
                mPlayManager.snapShot(winIndex, path.replaceAll("dav$", "jpg"), false);
                toast(R.string.play_online_record_start);
            } else {
                toast(R.string.play_online_record_failed);
            }
        }
        refreshWindowView();
    }

    private void onClickTalk() {
        final int winIndex = mPlayManager.getSelectedWindowIndex();
        ChannelInfo channel = mChannels[winIndex];
        // A running talk is stopped before any other check, even when the window no longer plays.
        if (mPlayManager.isTalking(winIndex)) {
            mPlayManager.stopTalk(winIndex);
            toast(R.string.play_online_talk_stop);
            refreshWindowView();
            return;
        }
        if (channel == null || !mPlayManager.isPlaying(winIndex)) {
            return;
        }
        try {
            // Here a failed right check ends the attempt, whereas startPlay goes ahead when its
            // check throws.
            if (!PrivilegeModuleProxy.getInstance().hasTalkRight(channel.getUuid())) {
                toast(R.string.play_online_no_talk_right);
                return;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
            return;
        }
        // The microphone permission is checked last, just before the talk address is requested.
        if (!MicHelper.isVoicePermission()) {
            toast(R.string.play_online_no_voice_permission);
            return;
        }
        ChannelModuleProxy.getInstance().asynGetTalkPlayAddress(channel.getUuid(), channel.getEncrypt(), new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Unlike startPlay, this callback does not check whether the window still holds
                // the same channel.
                if (isFinishing()) {
                    return;
                }
                if (msg.what != 1) {
                    toast(R.string.play_online_talk_failed);
                    return;
                }
                // rtsp://<server>:<port>/talk/<device>?token=<token>
                Uri uri = Uri.parse((String) msg.obj);
                DpsTalk dpsTalk = new DpsTalk();
                dpsTalk.setDpHandle("0");
                // The camera id is the last path segment, the server is the host, and the token is
                // the token query parameter. Uri.getPort gives -1 when the URL has no port.
                dpsTalk.setCameraID(uri.getLastPathSegment());
                dpsTalk.setServerIp(uri.getHost());
                dpsTalk.setServerPort(uri.getPort());
                dpsTalk.setDpRestToken(uri.getQueryParameter("token"));
                // startTalk returns 0 when the talk is started. Its outcome then arrives through
                // iTalkListener as a success or failure message.
                if (mPlayManager.startTalk(winIndex, new DPSTalkTarget(dpsTalk)) != 0) {
                    toast(R.string.play_online_talk_failed);
                }
            }
        });
    }

    private void onClickPtz() {
        ChannelInfo channel = getSelectedChannel();
        // Closing the panel needs no checks. Opening it needs a channel in the selected window, a
        // PTZ camera type and the PTZ right; a right check that throws leaves it closed.
        if (mPlayBaseWindowInfo.getIsCloudShow()) {
            mPlayBaseWindowInfo.setIsCloudShow(false);
        } else if (channel != null) {
            if (channel.getVideoInputInfo().getCameraType() != ChannelInfo.CameraType.CameraPtz) {
                toast(R.string.play_online_not_ptz_camera);
                return;
            }
            try {
                if (!PrivilegeModuleProxy.getInstance().hasPTZControlRight(channel.getUuid())) {
                    toast(R.string.play_online_no_ptz_right);
                    return;
                }
            } catch (BusinessException e) {
                e.printStackTrace();
                return;
            }
            mPlayBaseWindowInfo.setIsCloudShow(true);
        }
        refreshWindowView();
    }

    /**
     * 云台步长：设置界面按服务器 IP + 用户 ID 保存
     */
    private int getPtzStep() {
        // The key is the server IP followed by the user id. If either lookup throws, the key stays
        // null and the step is looked up with null.
        String key = null;
        try {
            key = CommonModuleImpl.getInstance().getEnvInfo().getServerIp()
                    + UserModuleProxy.instance().getUserInfo().getUserId();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return CommonModuleProxy.getInstance().getPtzStepConfig(key);
    }

    /**
     * The PTZ buttons move the camera while pressed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ChannelInfo channel = getSelectedChannel();
        int action = event.getAction();
        // Only press, release and cancel act. Moves and other events, and touches on an empty
        // window, are consumed without sending anything.
        if (channel == null || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL)) {
            return true;
        }
        ChannelInfo.PtzOperation operation;
        if (v.getId() == R.id.btn_ptz_up) {
            operation = ChannelInfo.PtzOperation.up;
        } else if (v.getId() == R.id.btn_ptz_down) {
            operation = ChannelInfo.PtzOperation.down;
        } else if (v.getId() == R.id.btn_ptz_left) {
            operation = ChannelInfo.PtzOperation.left;
        } else if (v.getId() == R.id.btn_ptz_right) {
            operation = ChannelInfo.PtzOperation.right;
        } else if (v.getId() == R.id.btn_ptz_zoom_in) {
            operation = ChannelInfo.PtzOperation.zoomAdd;
        } else {
            // Only six buttons get this listener, so the remaining case is the zoom-out button.
            operation = ChannelInfo.PtzOperation.zoomReduce;
        }
        // The button looks pressed only between press and release or cancel.
        v.setSelected(action == MotionEvent.ACTION_DOWN);
        // Each touch reads the step again. Start is true on press and false on release or cancel,
        // which stops the movement.
        ChannelModuleProxy.getInstance().asynOperatePtz(channel.getUuid(), operation, getPtzStep(),
                action == MotionEvent.ACTION_DOWN, new BaseHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // The request fails when what is not 1 or when the Boolean result in
                        // msg.obj is false.
                        if (msg.what != 1 || !(Boolean) msg.obj) {
                            toast(R.string.play_online_ptz_failed);
                        }
                    }
                });
        return true;
    }

    private void onClickPreset() {
        ChannelInfo channel = getSelectedChannel();
        if (channel == null) {
            return;
        }
        try {
            if (!PrivilegeModuleProxy.getInstance().hasPrePointControlRight(channel.getUuid())) {
                toast(R.string.play_online_no_preset_right);
                return;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
            return;
        }
        if (mIsLand) {
            if (mPresetHorPopwindow == null) {
                mPresetHorPopwindow = PresetHorPopwindow.newInstance(this);
            }
            // The panel is shown first and then filled for the channel. Landscape shows it on the
            // right edge, portrait as a drop-down below the playback area.
            mPresetHorPopwindow.showAtLocation(play_online_window, Gravity.RIGHT, 0, 0);
            mPresetHorPopwindow.refreshCurrentView(channel);
        } else {
            if (mPresetVerPopwindow == null) {
                mPresetVerPopwindow = PresetVerPopwindow.newInstance(this);
            }
            mPresetVerPopwindow.showAsDropDown(play_window_layout);
            mPresetVerPopwindow.refreshCurrentView(channel);
        }
    }

    private void onClickFavorite() {
        ChannelInfo channel = getSelectedChannel();
        if (channel == null) {
            return;
        }
        if (mIsLand) {
            if (mFavoriteHorPopwindow == null) {
                mFavoriteHorPopwindow = FavoriteHorPopwindow.newInstance(this);
            }
            // The channel is set and the folder data reloaded before each show, so a reused popup
            // never shows the previous channel.
            mFavoriteHorPopwindow.setChannelId(channel);
            mFavoriteHorPopwindow.refreshData();
            mFavoriteHorPopwindow.showAtLocation(play_online_window, Gravity.RIGHT, 0, 0);
        } else {
            if (mFavoriteVerPopwindow == null) {
                mFavoriteVerPopwindow = FavoriteVerPopwindow.newInstance(this);
            }
            mFavoriteVerPopwindow.setChannelId(channel);
            mFavoriteVerPopwindow.refreshData();
            mFavoriteVerPopwindow.showAsDropDown(play_window_layout);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_online_back) {
            finish();
        } else if (id == R.id.play_online_add) {
            // The add button opens the multi-select tree. Its channels go into the free windows
            // through addChannels.
            openDeviceTree(OrganizeConstant.PREVIEWTYPE, PlayConstant.KEY_REQUEST_DEVICE_TREE_LIST);
        } else if (id == R.id.btn_page_pre) {
            onClickPage(-1);
        } else if (id == R.id.btn_page_next) {
            onClickPage(1);
        } else if (id == R.id.btn_split) {
            onClickSplit();
        } else if (id == R.id.btn_sound) {
            onClickSound();
        } else if (id == R.id.btn_stream) {
            onClickStream();
        } else if (id == R.id.btn_capture) {
            onClickCapture();
        } else if (id == R.id.btn_record) {
            onClickRecord();
        } else if (id == R.id.btn_talk) {
            onClickTalk();
        } else if (id == R.id.btn_ptz) {
            onClickPtz();
        } else if (id == R.id.btn_preset) {
            onClickPreset();
        } else if (id == R.id.btn_favorite) {
            onClickFavorite();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled tree, or one that returns no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PlayConstant.KEY_REQUEST_DEVICE_TREE_LIST) {
            List<ChannelInfo> channels = (List<ChannelInfo>) data.getSerializableExtra(OrganizeConstant.SELECTEDLIST);
            // A null list is ignored. An empty one returns early inside addChannels.
            if (channels != null) {
                addChannels(channels);
            }
        } else if (requestCode == PlayConstant.KEY_REQUEST_DEVICE_TREE_ONE_DEVICE) {
            // The tree also returns device nodes under this key.
            Object selected = data.getSerializableExtra(OrganizeConstant.SELECTEDCHANNEL);
            // Only a ChannelInfo result is used, and only if the remembered window is still empty;
            // other node types are ignored.
            if (selected instanceof ChannelInfo && mChannels[mTreeWinIndex] == null) {
                mChannels[mTreeWinIndex] = (ChannelInfo) selected;
                startPlay(mTreeWinIndex);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window size and full-screen state are recomputed for the new orientation.
        initPlayWindowLayout(newConfig);
        initSurFace(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The windows stopped in onPause play again.
        if (mStopped) {
            // Cleared first, so a later onResume without a pause in between does not restart the
            // windows.
            mStopped = false;
            for (int i = 0; i < mChannels.length; i++) {
                if (mChannels[i] != null) {
                    // Each occupied window requests a new address, with the same stream type it
                    // had before the pause.
                    startPlay(i);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the recordings, the talk and every window.
        mPlayManager.stopAll();
        // Tells onResume that the windows must be played again.
        mStopped = true;
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key only rotates back to portrait; the screen is left only from
        // portrait.
        if (mIsLand) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued status and talk messages are dropped, so handleMessage does not run against the
        // player after uninit.
        mHandler.removeCallbacksAndMessages(null);
        mPlayManager.uninit();
    }
}
