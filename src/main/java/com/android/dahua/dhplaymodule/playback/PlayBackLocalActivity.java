/*
 * Plays one local video file, whose path comes from the launching intent, through a PlayManager
 * bound to a single PlayWindow, always on window index 0. onCreate builds the views, the
 * control-bar timer handler, the sensor rotation listener and the player, then starts playback
 * after a one-second delay at normal speed. Player callbacks are moved to the UI thread and drive
 * the seek bar and time labels, the end-of-file reset, and any seek left pending from a drag made
 * before playback began. Handler messages show and hide the play button and bottom bar, hiding
 * them three seconds after each interaction. On leaving, the number of new snapshots is returned
 * as the activity result.
 */
package com.android.dahua.dhplaymodule.playback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.dahua.dhplaymodule.R;
import com.android.dahua.dhplaymodule.common.PlayBaseWindowInfo;
import com.android.dahua.dhplaymodule.common.popwindow.MutipleHorPopwindow;
import com.android.dahua.dhplaymodule.common.popwindow.MutipleVerPopwindow;
import com.android.dahua.dhplaymodule.utils.MediaPlayHelper;
import com.android.dahua.dhplaymodule.utils.PlayUtil;
import com.android.dahua.playmanager.IMediaPlayListener;
import com.android.dahua.playmanager.PlayManager;
import com.bumptech.glide.Glide;
import com.example.dhcommonlib.util.TimeDataHelper;
import com.mm.Api.FileCamera;
import com.mm.Api.FileCameraParam;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.uc.PlayWindow;

import java.util.Arrays;
import java.util.List;

/**
 * 本地回放主界面，主要有本地回放的播放、暂停、进度调节、截图、关闭等功能
 */

public class PlayBackLocalActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * 新的抓拍数量
     */
    private int newCapureCount = 0;

    /**
     * 是否第一次初始化拖动条
     */
    private boolean mIsFirstSeek = true;

    /**
     * 是否记录seek
     */
    private boolean mShouldSeek = false;
    /**
     * TAG
     */
    private static final String TAG = PlayBackLocalActivity.class.getSimpleName();


    /**
     * 控制栏显示的时候，开始倒计时，三秒后隐藏
     */
    public static final int MESSAGE_WHAT_CONTROL = 1;
    /**
     * Message that forces the play button and bottom bar visible and, unlike MESSAGE_WHAT_CONTROL,
     * schedules no later hide; it is used while paused, at file end and while the seek bar is
     * dragged.
     */
    public static final int MESSAGE_WHAT_CONTROL_STILL = 2;
    /**
     * Created in initHandler from onCreate with the no-argument constructor, so it runs on the
     * main thread's looper and may touch views directly.
     */
    private Handler mHandler;

    /**
     * 播放的界面
     */
    private PlayWindow play_local_window;
    /**
     * 播放器所在的父布局
     */
    private RelativeLayout play_window_layout;
    /**
     * 监听屏幕方向实例对象
     */
    private OrientationEventListener mOrientationListener;
    /**
     * 控制整个屏幕显示的部分
     */
    private RelativeLayout layout_local_playback_control;
    /**
     * 横屏显示的控制
     */
    private LinearLayout layout_local_horizontal_control;
    /**
     * 竖屏显示的控制
     */
    private LinearLayout layout_local_vertical_control;
    /**
     * 底部控制栏
     */
    private LinearLayout layout_local_bottom_control;
    /**
     * 开始时间显示
     */
    private TextView tx_start_time;
    /**
     * 结束时间的显示
     */
    private TextView tx_end_time;
    /**
     * 拖动条
     */
    private SeekBar seek_bar;
    /**
     * 播放按钮
     */
    private ImageView btn_play;
    /**
     * 视频的第一帧的图片展示
     */
    private ImageView img_file_video_bg;
    /**
     * 播放文件的路径
     */
    private String mCurrentVideoPath;
    /**
     * 关闭按钮
     */
    private ImageView btn_local_back;
    /**
     * 具体的截图，声音的两个实现
     */
    private ImageView btn_horizontal_control_sound;
    /**
     * The capture buttons in both layouts share onClickCapture, which snapshots the selected
     * window.
     */
    private ImageView btn_horizontal_control_capture;
    /**
     * 多倍速播放显示
     */
    private TextView btn_horizontal_control_multiple;
    /**
     * 倍速列表
     */
    private List<String> mMutipleList;

    /**
     * Vertical-layout counterparts of the horizontal controls; the speed control here is an
     * ImageView whose icon changeSpeed swaps, while the horizontal one is a TextView whose text is
     * changed.
     */
    private ImageView btn_vertical_control_sound;
    private ImageView btn_vertical_control_capture;
    private ImageView btn_vertical_control_multiple;


    /**
     * 当前播放倍速
     */
    private int mCurrentSpeed;
    /**
     * 播放列表控制管理实例对象
     */
    private PlayManager mPlayManager;
    /**
     * 播放窗口实体类，本地回放和直播中的回放界面显示相关参数，封装到播放窗口实体类
     */
    private PlayBaseWindowInfo mPlayBaseWindowInfo = new PlayBaseWindowInfo();

    /**
     * 本地文件播放实例类
     */
    private FileCamera mFileCamera;
    /**
     * 获取硬件的唤醒锁
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * 当前是否为横屏
     */
    private boolean mIsLand;
    /**
     * 是否正在拖动seekbar
     */
    private boolean mIsSeekbarTouching = false;
    /**
     * 第一帧标志
     */
    private boolean mFirstFrame = false;

    /**
     * 文件开始时间
     */
    private long fileStartTime = 0;
    /**
     * seek的进度位置
     */
    private int mSeekProgress = 0;

    private long mOffsetTime;

    /**
     * Built lazily on the first tap of the vertical speed button and reused afterwards.
     */
    private MutipleVerPopwindow mMutipleVerPopwindow;

    /**
     * Built lazily on the first tap of the horizontal speed button; it must exist before
     * initPopwindowRect, which reads its content width.
     */
    private MutipleHorPopwindow mMutipleHorPopwindow;

    /**
     * PopupWindow出现的位置
     */
    private int mPopWindowX;
    /**
     * Screen coordinates for the horizontal speed popup, computed once in initPopwindowRect and
     * reused while both stay positive.
     */
    private int mPopWindowY;

    /**
     * 播放状态的监听器  若返回播放结束，重置相关设置，根据状态操作
     */
    private IMediaPlayListener iMediaPlayListener = new IMediaPlayListener() {
        // Callbacks may arrive off the UI thread, so each callback that touches views posts its
        // work through runOnUiThread.
        @Override
        public void onPlayeStatusCallback(int winIndex, final PlayStatusType type) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // At file end, playback is stopped without blocking, the bar, time label,
                    // cover image and play icon are reset to the start, any pending auto-hide is
                    // dropped, and the controls are pinned visible so the user can replay.
                    if (type == PlayStatusType.ePlayEnd) {
                        //播放结束，异步关闭播放
                        mPlayManager.stopAsync(0);
                        initViewStatus();
                        removeMessages();
                        mHandler.sendEmptyMessage(MESSAGE_WHAT_CONTROL_STILL);
                        toast(R.string.play_local_file_end);
                    } else if (type == PlayStatusType.eStreamPlayed) {
                        openAudio(0);
                        resetSoundView(true);
                        if (mShouldSeek) {
                            changeProgress(mSeekProgress);
                            mShouldSeek = false;
                        }

                    }
                    Log.d(TAG, "playStatusonPlayeStatusCallback" + String.valueOf(type));
                }
            });

        }

        @Override
        public void onShowBitrate(final int port, float bitrate) {
            Log.d(TAG, "playStatusonShowBitrate" + bitrate);
        }

        @Override
        public void onPlayTime(final int port, long time) {

        }

        @Override
        public void onPlayerTimeAndStamp(int winIndex, long time) {
            super.onPlayerTimeAndStamp(winIndex, time);
            // The time is narrowed to int and treated as an offset from the file start, in the
            // same units as the seek bar maximum set in initSeekBar.
            final int progress = (int) time;
            //切换到主线程刷新进度条
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshSeekBar(progress);
                }
            });
        }

        // Supplies the file's start and end timestamps; initSeekBar only uses the first report,
        // since it clears mIsFirstSeek.
        @Override
        public void onFileTime(int port, final long startTime, final long EndTime) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initSeekBar(startTime, EndTime);
                    Log.d(TAG, "playStatusonFileTime" + "startTime-- " + " " + startTime + "EndTime-- " + " " + EndTime);
                }
            });
        }
    };


    /**
     * The init order matters: initData must read the path before initListener decides whether to
     * wire playback controls, initView must run before any view is touched, initHandler must exist
     * before autoDelayPlay schedules messages, and initPlayManager must create the manager that
     * play() later uses.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_local_play_back);
        //初始化数据，视图，handler事件，视图监听，方向监听，播放窗口具体界面显示
        initData();
        initView();
        initHandler();
        initListener();
        initOrientationListener();
        initPlayWindowLayout(getResources().getConfiguration());
        initSurFace(getResources().getConfiguration());
        initPlayManager();
        initFileCamera();
        //自动播放 有一秒延迟
        autoDelayPlay();

    }

    /**
     * Binds every view used later; the horizontal speed control is a TextView while its vertical
     * counterpart is an ImageView.
     */
    private void initView() {
        play_local_window = (PlayWindow) findViewById(R.id.play_local_window);
        play_window_layout = (RelativeLayout) findViewById(R.id.play_window_layout);
        layout_local_playback_control = (RelativeLayout) findViewById(R.id.layout_local_playback_control);
        layout_local_bottom_control = (LinearLayout) findViewById(R.id.layout_local_bottom_control);
        layout_local_horizontal_control = (LinearLayout) findViewById(R.id.layout_local_horizontal_control);
        layout_local_vertical_control = (LinearLayout) findViewById(R.id.layout_local_vertical_control);
        btn_horizontal_control_sound = (ImageView) findViewById(R.id.btn_horizontal_control_sound);
        btn_horizontal_control_capture = (ImageView) findViewById(R.id.btn_horizontal_control_capture);
        btn_horizontal_control_multiple = (TextView) findViewById(R.id.btn_horizontal_control_multiple);
        btn_vertical_control_sound = (ImageView) findViewById(R.id.btn_vertical_control_sound);
        btn_vertical_control_capture = (ImageView) findViewById(R.id.btn_vertical_control_capture);
        btn_vertical_control_multiple = (ImageView) findViewById(R.id.btn_vertical_control_multiple);
        tx_start_time = (TextView) findViewById(R.id.tx_start_time);
        tx_end_time = (TextView) findViewById(R.id.tx_end_time);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        img_file_video_bg = (ImageView) findViewById(R.id.img_file_video_bg);
        btn_local_back = (ImageView) findViewById(R.id.btn_local_back);
    }

    /**
     * The path may be null or empty; that case is handled in initListener and initFileCamera. The
     * speed popups report an index into mMutipleList that changeSpeed maps to a rate through its
     * cases 0 to 6, so the array order must match those cases.
     */
    private void initData() {
        mCurrentVideoPath = getIntent().getStringExtra("Key_Local_Video_Path");
        mMutipleList = Arrays.asList(getResources().getStringArray(R.array.mutiple_list));
    }

    /**
     * MESSAGE_WHAT_CONTROL toggles the play button and bottom bar and re-posts itself after 3000
     * ms only while the bar is visible. Trace: controls shown, a message 3 s later hides them and
     * posts nothing more; a tap sends one at once, which shows them and schedules the hide 3 s
     * later.
     */
    private void initHandler() {
        /**
         * 回调更新状态显示
         */
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MESSAGE_WHAT_CONTROL) {
                    changePlayButtonVisible();
                    changeControlVisible();
                    if (layout_local_bottom_control.getVisibility() == View.VISIBLE) {
                        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CONTROL, 3000);
                    }
                } else if (msg.what == MESSAGE_WHAT_CONTROL_STILL) {
                    setPlayButtonVisible();
                    setControlLayoutVisible();
                }
            }
        };
    }

    /**
     * Clears both message types so that a newly scheduled show or hide replaces, rather than adds
     * to, any pending one.
     */
    private void removeMessages() {
        mHandler.removeMessages(MESSAGE_WHAT_CONTROL);
        mHandler.removeMessages(MESSAGE_WHAT_CONTROL_STILL);
    }

    /**
     * The play button, tapping the whole control layout and the seek bar are wired only when a
     * path exists; with no path an error toast is shown and those controls do nothing, while back,
     * sound, capture and speed stay wired.
     */
    private void initListener() {
        btn_local_back.setOnClickListener(this);
        btn_horizontal_control_sound.setOnClickListener(this);
        btn_horizontal_control_capture.setOnClickListener(this);
        btn_horizontal_control_multiple.setOnClickListener(this);
        btn_vertical_control_sound.setOnClickListener(this);
        btn_vertical_control_capture.setOnClickListener(this);
        btn_vertical_control_multiple.setOnClickListener(this);
        if (!TextUtils.isEmpty(mCurrentVideoPath)) {
            btn_play.setOnClickListener(this);
            layout_local_playback_control.setOnClickListener(this);
            seek_bar.setOnSeekBarChangeListener(this);
        } else {
            toast(R.string.play_local_file_error);
        }


    }

    /**
     * A choice in the vertical popup only changes the speed; the vertical controls never touch the
     * auto-hide timer.
     */
    private void initMutipleVerPopwindow() {
        mMutipleVerPopwindow = MutipleVerPopwindow.newInstance(this, mMutipleList, new MutipleVerPopwindow.onMutiplePopupWindowListener() {
            @Override
            public void onPopWindowClicked(int mutipleIndex) {
                changeSpeed(mutipleIndex);
            }
        });
    }

    /**
     * The horizontal click handler cancelled the auto-hide before opening this popup, so a choice
     * here restarts the three-second hide and then applies the new speed.
     */
    private void initMutipleHorPopwindow() {
        mMutipleHorPopwindow = MutipleHorPopwindow.newInstance(this, mMutipleList, new MutipleHorPopwindow.onMutiplePopupWindowListener() {
            @Override
            public void onPopWindowClicked(int mutipleIndex) {
                removeMessages();
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CONTROL, 3000);
                changeSpeed(mutipleIndex);
            }
        });
    }

    /**
     * Centres the popup over the speed button: x = buttonLeft - popupWidth/2 + buttonWidth/2. For
     * example, a button at x 800 that is 100 wide with a popup 200 wide gives 800 - 100 + 50 =
     * 750. y is the button's top minus half the screen height minus a margin from the dimension
     * resources.
     */
    private void initPopwindowRect() {
        if (mPopWindowX <= 0 || mPopWindowY <= 0) {
            int[] location = new int[2];
            btn_horizontal_control_multiple.getLocationOnScreen(location);
            mPopWindowX = location[0] - mMutipleHorPopwindow.getContentView().getMeasuredWidth() / 2 + btn_horizontal_control_multiple.getWidth() / 2;
            mPopWindowY = location[1] - PlayUtil.getScreenHeight(this)/2 - getResources().getDimensionPixelSize(R.dimen.play_back_hor_mutiple_pop_marin_bottom);
        }
    }

    /**
     * 根据方向设置全屏显示
     *
     * @param mConfiguration
     */
    private void initSurFace(Configuration mConfiguration) {
        // Landscape sets mIsLand and switches to full screen, and portrait clears it and leaves
        // full screen; other orientation values change neither.
        if (isFinishing()) return;
        // 所有横屏都需要设置全屏
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsLand = true;
            MediaPlayHelper.setFullScreen(this);

        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsLand = false;
            MediaPlayHelper.quitFullScreen(this);
        }
    }

    /**
     * Every sensor reading is passed to requestedOrientation. Whether the listener stays enabled
     * is decided again in onResume by toggleOrientationListener.
     */
    private void initOrientationListener() {
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (!isFinishing()) {
                    requestedOrientation(orientation);
                }
            }
        };
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * 是否打开方向
     */
    private void toggleOrientationListener() {
        if (isFinishing()) return;
        // ACCELEROMETER_ROTATION is the system auto-rotate setting; a missing value counts as 0,
        // so sensor rotation is enabled only when the user has turned auto-rotate on and the
        // device can sense orientation.
        int gravity = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (gravity == 1 && null != mOrientationListener && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
    }

    /**
     * Only narrow bands switch orientation: below 10 or above 350 degrees gives portrait, 81 to 99
     * gives reverse landscape, 171 to 189 gives reverse portrait, and 261 to 279 gives landscape.
     * For example, 95 gives reverse landscape, while 45 or exactly 10 matches no band and leaves
     * the orientation unchanged, which keeps it from flickering between bands.
     */
    private void requestedOrientation(int orientation) {
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            if (orientation >= 10 && orientation <= 350) {
                if ((orientation < 100 && orientation > 80)) {
                    //  变化为 右横屏
                    setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else if ((orientation < 190 && orientation > 170)) {
                    // 变化为 反向竖屏
                    setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else if ((orientation < 280 && orientation > 260)) {
                    // 变化为 左横屏
                    setLandOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                // 变化为竖屏
                setPortOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Both setters simply forward to setRequestedOrientation; the resulting configuration change
     * arrives in onConfigurationChanged.
     */
    private void setPortOrientation(int which) {
        setRequestedOrientation(which);
    }

    private void setLandOrientation(int which) {
        setRequestedOrientation(which);
    }

    /**
     * 自动延迟播放
     */
    private void autoDelayPlay() {
        // Posted on a view so it runs on the main thread after one second; the isFinishing check
        // skips playback if the user has already left.
        img_file_video_bg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                mFirstFrame = true;
                play();
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CONTROL, 3000);
            }
        }, 1000);

    }

    /**
     * 初始化播放窗口的时候的显示界面大小
     *
     * @param mConfiguration
     */
    private void initPlayWindowLayout(Configuration mConfiguration) {
        // Landscape uses the full display size. Portrait uses the full width and a 4:3 height, so
        // a 1080-pixel-wide screen gives 1080 x 810. The parent layout and the PlayWindow get the
        // same size, and forceLayout passes it to the player window as well.
        int mWidth = 0;
        int mHeight = 0;

        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            mWidth = metric.widthPixels;  // 屏幕宽度（像素）
            mHeight = metric.heightPixels;  // 屏幕高度（像素）
            onHorizontalViewToggle();
            Log.i(TAG, "Configuration changed" + "ORIENTATION_LANDSCAPE" + "——" + "width: "
                    + mWidth + "  height: " + mHeight);
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            mWidth = metric.widthPixels;  // 屏幕宽度（像素）
            mHeight = mWidth * 3 / 4;  // 按 4:3 计算的播放高度（像素）
            onVerticalViewToggle();
            Log.i(TAG, "Configuration changed" + "ORIENTATION_PORTRAIT" + "——" + "width: "
                    + mWidth + "  height: " + mHeight);
        }

        ViewGroup.LayoutParams layoutParam = play_window_layout.getLayoutParams();
        ViewGroup.LayoutParams playParam = play_local_window.getLayoutParams();
        layoutParam.width = mWidth;
        layoutParam.height = mHeight;
        playParam.width = mWidth;
        playParam.height = mHeight;
        play_window_layout.setLayoutParams(layoutParam);
        play_local_window.setLayoutParams(playParam);
        play_local_window.forceLayout(mWidth, mHeight);

    }

    /**
     * 初始化播放管理类，设置监听
     */
    private void initPlayManager() {
        // The window count and page come from PlayBaseWindowInfo; the rest of this class addresses
        // only window 0 for play, pause, seek, speed and audio.
        mPlayManager = new PlayManager();
        mPlayManager.init(this, mPlayBaseWindowInfo.getWinCount(), mPlayBaseWindowInfo.getWinPage(), play_local_window);
        setPlayManagerListener();

    }

    /**
     * 初始化本地回放实例类
     */
    private void initFileCamera() {
        if (!TextUtils.isEmpty(mCurrentVideoPath)) {
            // The cover image path is the video path with its trailing "dav" replaced by "jpg". For
            // example, a.dav loads a.jpg.
            Glide.with(this).load(mCurrentVideoPath.replaceAll("dav$", "jpg")).into(img_file_video_bg);
        }
        // The FileCamera is built even when the path is empty; it is only used once play() hands
        // it to the manager.
        FileCameraParam param = new FileCameraParam();
        param.setFilePath(mCurrentVideoPath);
        param.setFileType(0);
        mFileCamera = new FileCamera(param);
    }

    /**
     * 播放管理类设置播放监听
     */
    private void setPlayManagerListener() {
        //播放监听器
        mPlayManager.setOnMediaPlayListener(iMediaPlayListener);
    }

    /**
     * 初始化拖动条的状态，显示时间戳的始末
     */
    private void initSeekBar(long startTime, long endTime) {
        // Runs only for the first file-time report. The bar maximum is the file length; for
        // example, start 1000 and end 4600 give a maximum of 3600, an end label formatted from
        // 3600, and a start label formatted from 0, because changeCurrentTime subtracts
        // fileStartTime.
        if (mIsFirstSeek) {
            //文件开始时间
            fileStartTime = startTime;
            int videoLength = (int) (endTime - startTime);
            seek_bar.setMax(videoLength);
            mIsFirstSeek = false;
            //更改当前的时间
            changeCurrentTime(startTime);
            //更改最后的时间为当前文件段播放时长
            tx_end_time.setText(TimeDataHelper.getTimeHMS(videoLength));
        }
    }

    /**
     * 初始化界面的状态，进度显示最前面
     */
    private void initViewStatus() {
        // Returns the screen to its before-play state: thumb at 0, elapsed label at zero, cover
        // image shown and play icon displayed.
        initSeekBarStatus();
        changeCurrentTime(fileStartTime);
        img_file_video_bg.setVisibility(View.VISIBLE);
        setViewPausing();
    }


    /**
     * 初始化进度条的显示
     */
    private void initSeekBarStatus() {
        seek_bar.setProgress(0);
    }


    /**
     * 刷新拖动条的位置
     *
     * @param currentPlayTime
     */
    private void refreshSeekBar(int currentPlayTime) {
        // The label is always updated, but the thumb is left alone while the user is dragging so
        // playback does not pull it away from the finger. The label receives an absolute time
        // because changeCurrentTime subtracts fileStartTime again; for example, progress 250 shows
        // 250.
        changeCurrentTime(currentPlayTime + fileStartTime);
        if (!mIsSeekbarTouching) {
            seek_bar.setProgress(currentPlayTime);
        }
    }

    /**
     * 播放
     */
    private void play() {
        // Every start resets the speed to index 3 (1x), which also updates mCurrentSpeed, both
        // speed controls and the sound buttons; the cover image is hidden once playback is
        // requested.
        mPlayManager.playSingle(0, mFileCamera);
        changeSpeed(3);
        setViewPlaying();
        img_file_video_bg.setVisibility(View.GONE);
    }

    /**
     * 暂停
     */
    private void pause() {
        // Pausing pins the controls visible and cancels the pending auto-hide, so they do not
        // disappear while paused; onPause calls this as well.
        mPlayManager.pause(0);
        setViewPausing();
        removeMessages();
        mHandler.sendEmptyMessage(MESSAGE_WHAT_CONTROL_STILL);
    }

    private void resume() {
        mPlayManager.resume(0);
        setViewPlaying();
    }

    /**
     * 关闭播放实例
     */
    private void stop() {
        // Stops only a window that is playing or paused.
        if (mPlayManager.isPlaying(0) || mPlayManager.isPause(0)) {
            mPlayManager.stop(0);
        }
    }

    private void stopAsync() {
        if (mPlayManager.isPlaying(0) || mPlayManager.isPause(0)) {
            mPlayManager.stopAsync(0);
        }
    }

    /**
     * 更改进度条的位置,seek到progress的位置
     *
     * @param progress
     */
    private void changeProgress(int progress) {
        // progress is an offset from the file start in seek bar units, passed unchanged to
        // seekByTime.
        mPlayManager.seekByTime(0, progress);
        //seek 后显示为播放状态
        setViewPlaying();
    }


    /**
     * Expects an absolute timestamp and shows only the elapsed part; for example, with
     * fileStartTime 1000, an input of 1600 shows 600.
     */
    private void changeCurrentTime(long currentPlayTime) {
        Log.d(TAG, "onProgressChangedchangeCurrentTime--- " + currentPlayTime);
        tx_start_time.setText(TimeDataHelper.getTimeHMS(currentPlayTime - fileStartTime));
    }

    /**
     * Does nothing when the view is already visible, so repeated show requests do not replay the
     * slide-in animation.
     */
    private void setViewAnimVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
        }
    }

    /**
     * Hiding always plays the slide-out animation. INVISIBLE keeps the view's space in the layout,
     * while setViewAnimGone releases it.
     */
    private void setViewAnimInVisible(View view) {
        view.setVisibility(View.INVISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
    }

    private void setViewAnimGone(View view) {
        view.setVisibility(View.GONE);
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom));
    }

    private void setViewPlaying() {
        btn_play.setImageResource(R.mipmap.play_online_hor_suspend_normal);
    }

    private void setViewPausing() {
        btn_play.setImageResource(R.mipmap.play_online_hor_play_normal);
    }

    private void setPlayButtonVisible() {
        setViewAnimVisible(btn_play);
    }

    private void setControlLayoutVisible() {
        setViewAnimVisible(layout_local_bottom_control);
    }

    /**
     * The bottom bar's visibility also decides in the handler whether another auto-hide is
     * scheduled.
     */
    private void changeControlVisible() {
        if (layout_local_bottom_control.getVisibility() == View.VISIBLE) {
            setViewAnimGone(layout_local_bottom_control);
        } else {
            setViewAnimVisible(layout_local_bottom_control);
        }
    }

    private void changePlayButtonVisible() {
        if (btn_play.getVisibility() == View.VISIBLE) {
            setViewAnimGone(btn_play);
        } else {
            setViewAnimVisible(btn_play);
        }
    }

    /**
     * Portrait shows only the vertical control row; initPlayWindowLayout calls this and its
     * horizontal counterpart on every orientation change.
     */
    private void onVerticalViewToggle() {
        layout_local_horizontal_control.setVisibility(View.GONE);
        layout_local_vertical_control.setVisibility(View.VISIBLE);
    }

    private void onHorizontalViewToggle() {
        layout_local_horizontal_control.setVisibility(View.VISIBLE);
        layout_local_vertical_control.setVisibility(View.GONE);
    }

    /**
     * 根据当前窗口的播放倍速，更新声音按钮是否可用
     */
    private void checkSoundEnable() {
        // Only the vertical sound button is enabled or disabled here. The second test is reached
        // only when speed equals 1, so the button is enabled exactly at normal speed and disabled
        // at any other speed.
        float speed = mPlayManager.getPlaySpeed(mPlayManager.getSelectedWindowIndex());
        if (speed != 1) {
            btn_vertical_control_sound.setEnabled(false);
        } else if (speed != -1) {
            btn_vertical_control_sound.setEnabled(true);
        }

    }


    //打开音频，返回是否成功
    public boolean openAudio(int port) {
        // A return code of 0 from the manager counts as success; any other value is reported as
        // false.
        int ret = mPlayManager.openAudio(port);
        return ret == 0;
    }

    public boolean closeAudio(int port) {
        int ret = mPlayManager.closeAudio(port);
        return ret == 0;
    }

    /**
     * 根据当前倍速索引改变视图的显示以及播放的倍速
     *
     * @param mutipleIndex 选中索引
     */
    private void changeSpeed(int mutipleIndex) {
        // Indexes 0 to 6 map to 1/8, 1/4, 1/2, 1, 2, 4 and 8, each step doubling the rate; for
        // example, index 4 selects 2x. An index outside 0 to 6 still sets mCurrentSpeed, leaves
        // both controls unchanged and applies 1.0.
        mCurrentSpeed = mutipleIndex;
        float speed = 1.0f;
        switch (mutipleIndex) {
            case 0:
                btn_vertical_control_multiple.setImageResource(R.drawable.local_multiple_1_8x_ver_selector);
                btn_horizontal_control_multiple.setText(R.string.play_back_mutiple_1_8x);
                speed = 0.125f;
                break;
            case 1:
                btn_vertical_control_multiple.setImageResource(R.drawable.local_multiple_1_4x_ver_selector);
                btn_horizontal_control_multiple.setText(R.string.play_back_mutiple_1_4x);
                speed = 0.25f;
                break;
            case 2:
                btn_vertical_control_multiple.setImageResource(R.drawable.local_multiple_1_2x_ver_selector);
                btn_horizontal_control_multiple.setText(R.string.play_back_mutiple_1_2x);
                speed = 0.5f;
                break;
            case 3:
                btn_vertical_control_multiple.setImageResource(R.drawable.local_multiple_1x_ver_selector);
                btn_horizontal_control_multiple.setText(R.string.play_back_mutiple_1x);
                speed = 1f;
                break;
            case 4:
                btn_vertical_control_multiple.setImageResource(R.drawable.local_multiple_2x_ver_selector);
                btn_horizontal_control_multiple.setText(R.string.play_back_mutiple_2x);
                speed = 2f;
                break;
            case 5:
                btn_vertical_control_multiple.setImageResource(R.drawable.local_multiple_4x_ver_selector);
                btn_horizontal_control_multiple.setText(R.string.play_back_mutiple_4x);
                speed = 4f;
                break;
            case 6:
                btn_vertical_control_multiple.setImageResource(R.drawable.local_multiple_8x_ver_selector);
                btn_horizontal_control_multiple.setText(R.string.play_back_mutiple_8x);
                speed = 8f;
                break;
        }
        mPlayManager.setPlaySpeed(0, speed);
        //非 1 倍速  取消声音按钮的选中状态
        if (speed != 1) {
            btn_horizontal_control_sound.setSelected(false);
            btn_vertical_control_sound.setSelected(false);
            checkSoundEnable();
        } else {
            //重置声音
            resetSoundView(true);
        }


    }

    /**
     * The popup is told the current index before it is shown, so it highlights the active speed,
     * and it drops down under the player window.
     */
    private void onClickVerPopwindow() {
        if (mMutipleVerPopwindow == null) {
            initMutipleVerPopwindow();
        }
        mMutipleVerPopwindow.setCurrentIndex(mCurrentSpeed);
        mMutipleVerPopwindow.showAsDropDown(play_local_window);
    }

    /**
     * The popup is created first because initPopwindowRect measures its content view to centre it.
     */
    private void onClickHorPopwindow() {
        if (mMutipleHorPopwindow == null) {
            initMutipleHorPopwindow();
        }
        initPopwindowRect();
        mMutipleHorPopwindow.setCurrentIndex(mCurrentSpeed);
        mMutipleHorPopwindow.showAtLocation(btn_horizontal_control_multiple, Gravity.NO_GRAVITY, mPopWindowX, mPopWindowY);
    }

    /**
     * A successful snapshot (return 0) increments the count that finishActivity returns to the
     * caller, and the media scanner is told about the file so it appears in the gallery.
     */
    private void onClickCapture() {
        //当前选中窗口未在播放时不操作
        if (!mPlayManager.isPlaying(mPlayManager.getSelectedWindowIndex())) return;
        //捕获当前显示的图片并存入path路径
        int selectedWindowIndex = mPlayManager.getSelectedWindowIndex();
        String path = PlayUtil.createSnapPath();
        int ret = mPlayManager.snapShot(selectedWindowIndex, path, true);
        if (ret == 0) {
            newCapureCount++;
            toast(R.string.play_module_image_capture_success);
            //通知媒体库扫描新生成的截图文件
            MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        } else {
            toast(R.string.play_module_image_capture_failed);
        }
    }

    /**
     * 点击声音开关，仅在播放且未暂停时生效
     */
    private void onClickSound() {
        // Acts only while window 0 is playing and not paused.
        if (!mPlayManager.isPlaying(0) || mPlayManager.isPause(0)) {
            return;
        }


        // If audio is open and closing succeeds, the buttons are refreshed; otherwise (audio
        // closed, or closing failed) it tries to open audio and refreshes only if that succeeds.
        if (mPlayManager.isOpenAudio(0) && closeAudio(0)) {
            resetSoundView(true);
        } else if (openAudio(0)) {
            resetSoundView(true);
        }

    }

    /**
     * 恢复声音的选中状态
     */
    protected void resetSoundView(boolean seperatorVisible) {
        // With true, both buttons show selected exactly when audio is open on window 0; with
        // false, both are deselected. The vertical button's enabled state is then rechecked
        // against the speed.
        btn_vertical_control_sound.setSelected(seperatorVisible && mPlayManager.isOpenAudio(0));
        btn_horizontal_control_sound.setSelected(seperatorVisible && mPlayManager.isOpenAudio(0));
        checkSoundEnable();
    }

    /**
     * Used as the result code in finishActivity, with the capture count in the extras.
     */
    public final static int Request_From_Local = 3;

    /**
     * Both the back button and the system back in portrait leave through here, so the caller
     * always gets the snapshot count under "Intent_Key_New_Capture_Counts".
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("Intent_Key_New_Capture_Counts", newCapureCount);
        setResult(Request_From_Local, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In landscape the first back press only rotates to portrait; a second press in portrait
        // finishes.
        if (mIsLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = false;
        } else {
            finishActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置亮屏锁
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new screen-bright wake lock is taken on every resume and released in onPause, keeping
        // the display on while this screen is in front.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
        mWakeLock.acquire();
        toggleOrientationListener();

    }

    @Override
    public void onPause() {
        // Leaving the foreground always calls pause(), so returning requires a tap on play, which
        // resumes the paused window.
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        //暂停播放
        pause();

    }

    @Override
    protected void onDestroy() {
        // Pending messages are cleared and the sensor listener is disabled before the player is
        // stopped and uninitialised, so no callback acts on a torn-down player.
        super.onDestroy();
        removeMessages();
        mOrientationListener.disable();
        stopAsync();
        mPlayManager.uninit();
    }

    /**
     * 当前配置发生改变 如横竖屏切换
     *
     * @param newConfig 切换后的数据
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the window size and full-screen state are recomputed; playback itself carries on
        // through the rotation.
        super.onConfigurationChanged(newConfig);
        initPlayWindowLayout(newConfig);
        initSurFace(newConfig);
    }

    @Override
    public void onClick(View v) {
        // The branch order decides the action: a window that is not playing is started, a paused
        // one is resumed, and a running one is paused; each tap also restarts the three-second
        // hide.
        if (v.getId() == R.id.btn_play) {
            //中心位置的播放按钮
            removeMessages();
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CONTROL, 3000);
            if (!mPlayManager.isPlaying(0)) {
                play();
            } else if (mPlayManager.isPause(0)) {
                resume();
            } else {
                pause();
            }
        } else if (v.getId() == R.id.layout_local_playback_control) {
            //全体控制布局点击
            removeMessages();
            // Sent at once so the tap toggles the controls immediately; if they become visible,
            // the handler schedules the next hide.
            mHandler.sendEmptyMessage(MESSAGE_WHAT_CONTROL);
        } else if (v.getId() == R.id.btn_local_back) {
            finishActivity();

        } else if (v.getId() == R.id.btn_horizontal_control_sound) {
            //声音控制
            onClickSound();
            removeMessages();
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CONTROL, 3000);

        } else if (v.getId() == R.id.btn_horizontal_control_capture) {
            onClickCapture();
            removeMessages();
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CONTROL, 3000);

        } else if (v.getId() == R.id.btn_horizontal_control_multiple) {
            // The horizontal popup opens only during active playback, and the auto-hide is
            // cancelled so the bar stays while the popup is open; the popup's listener reschedules
            // it.
            if (mPlayManager.isPlaying(0) && !mPlayManager.isPause(0)) {
                onClickHorPopwindow();
                removeMessages();
            }
        } else if (v.getId() == R.id.btn_vertical_control_sound) {
            onClickSound();
        } else if (v.getId() == R.id.btn_vertical_control_capture) {
            onClickCapture();
        } else if (v.getId() == R.id.btn_vertical_control_multiple) {
            if (mPlayManager.isPlaying(0) && !mPlayManager.isPause(0))
                onClickVerPopwindow();
        }
    }

    /**
     * 拖动条的回调监听
     *
     * @param seekBar  拖动条
     * @param progress 当前位置
     * @param fromUser 是否手动设置
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * 开始拖动拖动条的时候 不更新拖动条的位置，释放后同时seek
     *
     * @param seekBar
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The flag stops refreshSeekBar from moving the thumb, and the controls are pinned visible
        // for the length of the drag.
        Log.d(TAG, "onProgressChangedonStartTrackingTouch--- ");
        mIsSeekbarTouching = true;
        removeMessages();
        mHandler.sendEmptyMessage(MESSAGE_WHAT_CONTROL_STILL);

    }

    /**
     * 停止拖动时候 跳转seek
     *
     * @param seekBar
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // If nothing is playing, playback is started and the target is stored; the eStreamPlayed
        // callback applies it once the stream renders. Otherwise the seek happens at once. In both
        // cases the auto-hide restarts.
        mIsSeekbarTouching = false;
        int progress = seekBar.getProgress();
        Log.d(TAG, "onProgressChangedonStopTrackingTouch--- " + "progress" + progress);
        if (!mPlayManager.isPlaying(0)) {
            //未播放时先开始播放，收到流播放回调后再seek
            play();
            mShouldSeek = true;
            mSeekProgress = progress;
        } else {
            changeProgress(progress);
        }


        removeMessages();
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CONTROL, 3000);
    }
}
