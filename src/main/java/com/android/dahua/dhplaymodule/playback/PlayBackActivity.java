/*
 * Single-window record playback driven by one PlayManager window, index 0. A channel comes from
 * the intent, the device tree or the calendar. queryRecords then fetches the day's records
 * asynchronously, and showRecords sorts them, draws them on the seek bar and calls playRecord,
 * which fetches an RTSP address and starts it. The media listener applies a pending seek once the
 * stream plays, chains to the next record when one ends, and moves the bar unless the user is
 * dragging. Async callbacks compare mChannel, mDayStart and mPlayingRecord to drop stale answers.
 */
package com.android.dahua.dhplaymodule.playback;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.exception.BusinessException;
import com.android.business.record.RecordModuleProxy;
import com.android.dahua.dhplaymodule.R;
import com.android.dahua.dhplaymodule.common.PlayConstant;
import com.android.dahua.dhplaymodule.common.popwindow.CalendarPopwindow;
import com.android.dahua.dhplaymodule.common.popwindow.MutipleHorPopwindow;
import com.android.dahua.dhplaymodule.common.popwindow.MutipleVerPopwindow;
import com.android.dahua.dhplaymodule.utils.MediaPlayHelper;
import com.android.dahua.dhplaymodule.utils.PlayUtil;
import com.android.dahua.playmanager.IMediaPlayListener;
import com.android.dahua.playmanager.PlayManager;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.mm.Api.RTSPCamera;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.dss.devicetree.organizecommon.OrganizeConstant;
import com.mm.dss.devicetree.organiztree.activities.OrganizTreeActivity;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Plays back one channel's records of one day, from the platform or from the device: the day is
 * picked in the calendar, the records are drawn on the date seek bar and played one after the
 * other, and dragging the bar seeks. Speed, pause, snapshot, local recording and sound as in the
 * local playback. Started with the channel ("Key_device_info_list"), with records
 * ("Key_device_record_list"), or with nothing, then the channel is picked in the device tree.
 */
public class PlayBackActivity extends BaseActivity implements View.OnClickListener,
        DateSeekBarHelper.ControlListener, CalendarPopwindow.OnCalendarPopupWindowListener {

    /**
     * Playback rates, in the same order as the mutiple_list labels. changeSpeed indexes SPEEDS and
     * refreshControls indexes the labels with the same value, so both arrays must keep the same
     * length and order.
     */
    private static final float[] SPEEDS = {0.125f, 0.25f, 0.5f, 1f, 2f, 4f, 8f};
    /**
     * Index of 1f in SPEEDS, the only speed at which the sound button is enabled.
     */
    private static final int SPEED_1X = 3;

    private RelativeLayout play_window_layout;
    private PlayWindow play_back_window;
    private View layout_play_back_ver_control;
    private View layout_play_back_hor_control;
    private TextView tx_play_back_channel;
    private ImageView btn_play_back_play;
    private TextView btn_play_back_speed;
    private ImageView btn_play_back_record;
    private ImageView btn_play_back_sound;

    private PlayManager mPlayManager;
    private DateSeekBarHelper mDateSeekBarHelper;
    private CalendarPopwindow mCalendarPopwindow;
    private MutipleVerPopwindow mMutipleVerPopwindow;
    private MutipleHorPopwindow mMutipleHorPopwindow;
    private List<String> mMutipleList;
    /**
     * Index into SPEEDS that persists across records; playRecord reapplies it to every new stream.
     */
    private int mCurrentSpeed = SPEED_1X;

    private ChannelInfo mChannel;
    /**
     * Source of the record query. setChannel reloads it from preferences, and the calendar popup
     * overwrites it.
     */
    private RecordInfo.RecordResource mRecordResource = RecordInfo.RecordResource.Platform;
    /** Local midnight of the shown day, in seconds. */
    private long mDayStart;
    private final List<RecordInfo> mRecords = new ArrayList<>();
    /**
     * Record whose address was last requested. Callbacks compare against it, and the listener uses
     * it to find the next record and the seek offset.
     */
    private RecordInfo mPlayingRecord;
    /** Where to seek (seconds since 1970) once the requested record plays; -1 for its start. */
    private long mPendingSeek = -1;
    /**
     * True while the user drags the seek bar, so onPlayTime does not move the thumb under the
     * finger.
     */
    private boolean mIsSeeking;

    private final IMediaPlayListener mMediaPlayListener = new IMediaPlayListener() {
        @Override
        public void onPlayeStatusCallback(int winIndex, PlayStatusType type) {
            // Once the stream really plays, a pending seek is applied as an offset from the record
            // start. For example, a record starting at 36000 with pending 36600 seeks to 600. A
            // pending value at or before the start, -1 included, just clears it.
            if (type == PlayStatusType.eStreamPlayed) {
                if (mPendingSeek > mPlayingRecord.getStartTime()) {
                    mPlayManager.seekByTime(0, mPendingSeek - mPlayingRecord.getStartTime());
                }
                mPendingSeek = -1;
            } else if (type == PlayStatusType.ePlayEnd) {
                // indexOf gives -1 when the record is no longer in the list, making next 0. The
                // next > 0 test rejects that, so playback stops instead of restarting at the first
                // record.
                int next = mRecords.indexOf(mPlayingRecord) + 1;
                if (next > 0 && next < mRecords.size()) {
                    playRecord(mRecords.get(next), -1);
                } else {
                    mPlayManager.stopAsync(0);
                    refreshControls();
                }
            } else if (type == PlayStatusType.ePlayFailed || type == PlayStatusType.eBadFile
                    || type == PlayStatusType.eNetworkaAbort) {
                toast(R.string.play_back_play_failed);
                refreshControls();
            }
        }

        @Override
        public void onPlayTime(int winIndex, long time) {
            if (!mIsSeeking) {
                // time is seconds since 1970, so subtracting local midnight gives the position
                // within the day's bar.
                mDateSeekBarHelper.setSeekProgress(time - mDayStart);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_back);
        mMutipleList = Arrays.asList(getResources().getStringArray(R.array.mutiple_list));
        initView();
        mPlayManager = new PlayManager();
        // One window; every player call in this class uses index 0.
        mPlayManager.init(this, 1, 1, play_back_window);
        mPlayManager.setOnMediaPlayListener(mMediaPlayListener);
        mDateSeekBarHelper = DateSeekBarHelper.getInstance(this, this);
        // Both portrait and landscape bars are built; initPlayWindowLayout picks which one to
        // refresh.
        mDateSeekBarHelper.initVerDateSeekBar(getWindow().getDecorView());
        mDateSeekBarHelper.initHorDateSeekBar(getWindow().getDecorView());
        mCalendarPopwindow = CalendarPopwindow.newInstance(this, this);
        // Must run after the seek bar helper exists, since initPlayWindowLayout calls into it.
        initPlayWindowLayout(getResources().getConfiguration());
        // Runs last because it may start a query and playback that need the player and the bar.
        initData();
    }

    private void initView() {
        play_window_layout = (RelativeLayout) findViewById(R.id.play_window_layout);
        play_back_window = (PlayWindow) findViewById(R.id.play_back_window);
        layout_play_back_ver_control = findViewById(R.id.layout_play_back_ver_control);
        layout_play_back_hor_control = findViewById(R.id.layout_play_back_hor_control);
        tx_play_back_channel = (TextView) findViewById(R.id.tx_play_back_channel);
        btn_play_back_play = (ImageView) findViewById(R.id.btn_play_back_play);
        btn_play_back_speed = (TextView) findViewById(R.id.btn_play_back_speed);
        btn_play_back_record = (ImageView) findViewById(R.id.btn_play_back_record);
        btn_play_back_sound = (ImageView) findViewById(R.id.btn_play_back_sound);
        setOnClickListener(this, findViewById(R.id.btn_play_back_back), tx_play_back_channel,
                findViewById(R.id.btn_play_back_calendar), btn_play_back_play, btn_play_back_speed,
                findViewById(R.id.btn_play_back_capture), btn_play_back_record, btn_play_back_sound);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        List<ChannelInfo> channels = (List<ChannelInfo>) getIntent().getSerializableExtra(PlayConstant.KEY_CHANNEL_INFO_LIST);
        List<RecordInfo> records = (List<RecordInfo>) getIntent().getSerializableExtra(PlayConstant.KEY_RECORD_INFO_LIST);
        // A channel list takes precedence over a record list, and only the first item of either is
        // used.
        if (channels != null && channels.size() > 0) {
            setChannel(channels.get(0));
        } else if (records != null && records.size() > 0) {
            // If the lookup fails, mChannel stays null. The records still play, with no name shown
            // and encrypt 0, and the calendar button does nothing.
            try {
                mChannel = ChannelModuleProxy.getInstance().getChannel(records.get(0).getChnlUuid());
            } catch (BusinessException e) {
                mChannel = null;
            }
            if (mChannel != null) {
                tx_play_back_channel.setText(mChannel.getName());
            }
            // Record times are seconds, so they are scaled to milliseconds for dayStart, which
            // returns seconds again.
            mDayStart = dayStart(records.get(0).getStartTime() * 1000);
            showRecords(records);
        } else {
            chooseChannel();
        }
    }

    /**
     * Truncates a millisecond instant to local midnight in the default time zone and returns it in
     * seconds. For example, 14:30 on a day gives that day's 00:00.
     */
    private static long dayStart(long timeMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis() / 1000;
    }

    private void chooseChannel() {
        Intent intent = new Intent(this, OrganizTreeActivity.class);
        intent.putExtra(OrganizeConstant.TREETYPE, OrganizeConstant.PLAYBACK);
        startActivityForResult(intent, PlayConstant.KEY_REQUEST_DEVICE_TREE_ONE_DEVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PlayConstant.KEY_REQUEST_DEVICE_TREE_ONE_DEVICE && resultCode == RESULT_OK && data != null) {
            ChannelInfo channel = (ChannelInfo) data.getSerializableExtra(OrganizeConstant.SELECTEDCHANNEL);
            if (channel != null) {
                setChannel(channel);
            }
        }
    }

    /** Today's records of the channel, from the source last picked for it in the calendar. */
    private void setChannel(ChannelInfo channel) {
        mChannel = channel;
        tx_play_back_channel.setText(channel.getName());
        // The preference key is per channel serial code. Any stored value other than the device
        // constant means the platform.
        int resource = PreferencesHelper.getInstance(this).getInt(PlayConstant.KEY_RECORD_RESOURCE_PRE + channel.getChnSncode());
        mRecordResource = resource == PlayConstant.KEY_RECORD_RESOURCE_TYPE_DEVICE
                ? RecordInfo.RecordResource.Device : RecordInfo.RecordResource.Platform;
        // A newly set channel always starts on today.
        mDayStart = dayStart(System.currentTimeMillis());
        queryRecords();
    }

    @Override
    public void onPopWindowClicked(Calendar calendar, RecordInfo.RecordResource recordResource) {
        // Called by the calendar popup with the picked day and source.
        mRecordResource = recordResource;
        mDayStart = dayStart(calendar.getTimeInMillis());
        queryRecords();
    }

    private void queryRecords() {
        // Stops the stream and forgets the record before querying, so nothing old keeps playing or
        // gets chained to.
        mPlayManager.stopAsync(0);
        mPlayingRecord = null;
        // Captures the channel and day so the callback can tell whether the user moved on
        // meanwhile.
        final ChannelInfo channel = mChannel;
        final long dayStart = mDayStart;
        // Clears the list and the bar at once; null plays nothing.
        showRecords(null);
        showProgressDialog();
        BaseHandler handler = new BaseHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                // An answer for another channel or day than the one shown now is dropped.
                if (isFinishing() || channel != mChannel || dayStart != mDayStart) {
                    return;
                }
                // what == 1 means success; any other result is treated as no records.
                List<RecordInfo> records = msg.what == 1 ? (List<RecordInfo>) msg.obj : null;
                if (records == null || records.isEmpty()) {
                    toast(R.string.calendar_record_is_null);
                } else {
                    showRecords(records);
                }
            }
        };
        // Inclusive last second of the range: TOTAL_SECONDS after midnight, minus one.
        long dayEnd = mDayStart + DateSeekBarHelper.TOTAL_SECONDS - 1;
        if (mRecordResource == RecordInfo.RecordResource.Device) {
            RecordModuleProxy.getInstance().asynQueryDeviceRecord(mChannel.getUuid(), mDayStart, dayEnd, handler);
        } else {
            RecordModuleProxy.getInstance().asynQueryPlatformRecord(mChannel.getUuid(), mDayStart, dayEnd, handler);
        }
    }

    /** Shows the records (null: none) of the day on the seek bars and plays the first. */
    private void showRecords(List<RecordInfo> records) {
        mRecords.clear();
        mDateSeekBarHelper.clearClipRects();
        // The bar takes milliseconds while mDayStart holds seconds.
        mDateSeekBarHelper.setStartTime(mDayStart * 1000);
        // The bar is reset to the shown day even with no records, so an empty day shows a blank
        // bar.
        mDateSeekBarHelper.setInit();
        if (records != null && records.size() > 0) {
            mRecords.addAll(records);
            // Sorting by start time keeps both chaining in the listener and the first-match scan
            // in onSeekBarStop in time order.
            Collections.sort(mRecords, new Comparator<RecordInfo>() {
                @Override
                public int compare(RecordInfo lhs, RecordInfo rhs) {
                    return Long.compare(lhs.getStartTime(), rhs.getStartTime());
                }
            });
            mDateSeekBarHelper.setClipRects(mRecords);
            // -1 plays from the record's start.
            playRecord(mRecords.get(0), -1);
        }
        refreshControls();
    }

    /** Asks the record's play address and plays it, from the given time (-1: its start). */
    private void playRecord(final RecordInfo record, long seekTime) {
        // Set before the request, so an older request's answer no longer matches and is ignored.
        mPlayingRecord = record;
        mPendingSeek = seekTime;
        // Without a channel, 0 is passed as the encrypt value.
        int encrypt = mChannel == null ? 0 : mChannel.getEncrypt();
        ChannelModuleProxy.getInstance().asynGetRecordPlayAddress(record, encrypt, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isFinishing() || record != mPlayingRecord) {
                    return;
                }
                if (msg.what == 1) {
                    RTSPCamera camera = new RTSPCamera();
                    // On success msg.obj carries the play address.
                    camera.setRtspURL((String) msg.obj);
                    camera.setPlayBack(true);
                    mPlayManager.playSingle(0, camera);
                    // Reapplied on every new stream so the chosen speed survives moving between
                    // records.
                    mPlayManager.setPlaySpeed(0, SPEEDS[mCurrentSpeed]);
                } else {
                    toast(R.string.play_back_play_failed);
                }
                refreshControls();
            }
        });
    }

    @Override
    public void onSeekBarStart() {
        mIsSeeking = true;
    }

    /** Seeks in the record that holds the time, or plays the next record after it. */
    @Override
    public void onSeekBarStop(long time) {
        mIsSeeking = false;
        // Records are sorted, so the first one ending after the time either holds it or is the
        // next after a gap. For example, time 3000 between records ending at 2000 and starting at
        // 4000 picks the later one and starts it at 4000. A time past the last record matches
        // nothing and leaves playback as it is.
        for (RecordInfo record : mRecords) {
            if (time < record.getEndTime()) {
                long seekTime = Math.max(time, record.getStartTime());
                // If the same record is still playing, it seeks within the stream. Otherwise
                // playRecord restarts, and the listener applies the pending seek once the stream
                // plays.
                if (record == mPlayingRecord && mPlayManager.isPlaying(0)) {
                    mPlayManager.seekByTime(0, seekTime - record.getStartTime());
                    refreshControls();
                } else {
                    mPlayManager.stopAsync(0);
                    playRecord(record, seekTime);
                }
                return;
            }
        }
    }

    @Override
    public void onStopZoom(float scale) {
    }

    @Override
    public void onSeekChangeTime(long time) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_play_back_back) {
            finish();
        } else if (id == R.id.tx_play_back_channel) {
            chooseChannel();
        } else if (id == R.id.btn_play_back_calendar) {
            if (mChannel != null) {
                mCalendarPopwindow.refreshData(mRecordResource, mChannel);
                mCalendarPopwindow.showAtLocation(play_window_layout, Gravity.BOTTOM, 0, 0);
            }
        } else if (id == R.id.btn_play_back_play) {
            // When nothing is playing, the current record restarts from its start; otherwise the
            // button toggles pause.
            if (!mPlayManager.isPlaying(0)) {
                if (mPlayingRecord != null) {
                    playRecord(mPlayingRecord, -1);
                }
            } else if (mPlayManager.isPause(0)) {
                mPlayManager.resume(0);
            } else {
                mPlayManager.pause(0);
            }
            refreshControls();
        } else if (id == R.id.btn_play_back_speed) {
            // Speed can only change while playing and not paused.
            if (mPlayManager.isPlaying(0) && !mPlayManager.isPause(0)) {
                showSpeedPopwindow();
            }
        } else if (id == R.id.btn_play_back_capture) {
            capture();
        } else if (id == R.id.btn_play_back_record) {
            record();
        } else if (id == R.id.btn_play_back_sound) {
            // Sound can only toggle while playing and not paused.
            if (mPlayManager.isPlaying(0) && !mPlayManager.isPause(0)) {
                if (mPlayManager.isOpenAudio(0)) {
                    mPlayManager.closeAudio(0);
                } else {
                    mPlayManager.openAudio(0);
                }
                refreshControls();
            }
        }
    }

    private void showSpeedPopwindow() {
        // Landscape uses a side popup and portrait a dropdown under the window; each is created
        // once and reused.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mMutipleHorPopwindow == null) {
                mMutipleHorPopwindow = MutipleHorPopwindow.newInstance(this, mMutipleList, new MutipleHorPopwindow.onMutiplePopupWindowListener() {
                    @Override
                    public void onPopWindowClicked(int index) {
                        changeSpeed(index);
                    }
                });
            }
            mMutipleHorPopwindow.setCurrentIndex(mCurrentSpeed);
            mMutipleHorPopwindow.showAtLocation(play_window_layout, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            if (mMutipleVerPopwindow == null) {
                mMutipleVerPopwindow = MutipleVerPopwindow.newInstance(this, mMutipleList, new MutipleVerPopwindow.onMutiplePopupWindowListener() {
                    @Override
                    public void onPopWindowClicked(int index) {
                        changeSpeed(index);
                    }
                });
            }
            mMutipleVerPopwindow.setCurrentIndex(mCurrentSpeed);
            mMutipleVerPopwindow.showAsDropDown(play_back_window);
        }
    }

    /** Index into mutiple_list (0 = 1/8x ... 3 = 1x ... 6 = 8x). Sound plays only at 1x. */
    private void changeSpeed(int index) {
        // Out-of-range indices are ignored, leaving the speed unchanged.
        if (index < 0 || index >= SPEEDS.length) {
            return;
        }
        mCurrentSpeed = index;
        mPlayManager.setPlaySpeed(0, SPEEDS[index]);
        // Leaving 1x closes open sound, matching the sound button that refreshControls disables.
        if (index != SPEED_1X && mPlayManager.isOpenAudio(0)) {
            mPlayManager.closeAudio(0);
        }
        refreshControls();
    }

    private void capture() {
        if (!mPlayManager.isPlaying(0)) {
            return;
        }
        String path = PlayUtil.createSnapPath();
        // 0 means success. The new file is then passed to the media scanner so it is indexed.
        if (mPlayManager.snapShot(0, path, true) == 0) {
            toast(R.string.play_module_image_capture_success);
            MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        } else {
            toast(R.string.play_module_image_capture_failed);
        }
    }

    /** Starts a local recording with its cover picture beside it, or stops the one running. */
    private void record() {
        // A running recording is stopped, and otherwise one starts only while a stream plays.
        if (mPlayManager.isRecording(0)) {
            mPlayManager.stopRecord(0);
            toast(R.string.play_back_record_saved);
        } else if (mPlayManager.isPlaying(0)) {
            String path = PlayUtil.createRecordPath();
            if (mPlayManager.startRecord(0, path) == 0) {
                // The cover picture reuses the recording path with a trailing dav swapped for jpg.
                mPlayManager.snapShot(0, path.replaceAll("dav$", "jpg"), false);
            } else {
                toast(R.string.play_back_record_failed);
            }
        }
        refreshControls();
    }

    private void refreshControls() {
        // Playing and not paused shows the pause icon; any other state shows the play icon.
        boolean running = mPlayManager.isPlaying(0) && !mPlayManager.isPause(0);
        btn_play_back_play.setImageResource(running ? R.mipmap.play_online_hor_suspend_normal : R.mipmap.play_online_hor_play_normal);
        btn_play_back_speed.setText(mMutipleList.get(mCurrentSpeed));
        btn_play_back_record.setSelected(mPlayManager.isRecording(0));
        btn_play_back_sound.setEnabled(mCurrentSpeed == SPEED_1X);
        btn_play_back_sound.setSelected(mPlayManager.isOpenAudio(0));
    }

    /** 4:3 under the title in portrait with the controls below; full screen in landscape. */
    private void initPlayWindowLayout(Configuration configuration) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        boolean land = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        int width = metric.widthPixels;
        // Portrait height is three quarters of the width; for example, 1080 wide gives 810.
        int height = land ? metric.heightPixels : width * 3 / 4;
        ViewGroup.LayoutParams params = play_window_layout.getLayoutParams();
        params.width = width;
        params.height = height;
        play_window_layout.setLayoutParams(params);
        play_back_window.forceLayout(width, height);
        layout_play_back_ver_control.setVisibility(land ? View.GONE : View.VISIBLE);
        layout_play_back_hor_control.setVisibility(land ? View.VISIBLE : View.GONE);
        if (land) {
            MediaPlayHelper.setFullScreen(this);
            mDateSeekBarHelper.updateHorTimeBar();
        } else {
            MediaPlayHelper.quitFullScreen(this);
            mDateSeekBarHelper.updateVerTimeBar();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initPlayWindowLayout(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recording stops before the pause, so leaving the screen always closes the file.
        if (mPlayManager.isRecording(0)) {
            mPlayManager.stopRecord(0);
        }
        mPlayManager.pause(0);
        refreshControls();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed so its window does not outlive the activity.
        if (mCalendarPopwindow.isShowing()) {
            mCalendarPopwindow.dismiss();
        }
        mDateSeekBarHelper.clear();
        // The player is released after the bar helper is cleared and before the superclass
        // teardown.
        mPlayManager.uninit();
        super.onDestroy();
    }
}
