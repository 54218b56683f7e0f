/*
 * Keeps a vertical and a horizontal DateSeekBar showing the same day. One start date, one list of
 * recording clips, one zoom scale and one progress position are held here and pushed to both bars.
 * Both init methods must run before setStartTime, setClipRects, setSeekProgress, setInit or clear,
 * because each of these touches both bars. Drags, zooms and time changes come back through the
 * DateSeekBar callbacks. They update the cached scale or position and are forwarded to the
 * ControlListener.
 */
package com.android.dahua.dhplaymodule.playback;

import android.content.Context;
import android.view.View;

import com.android.business.entity.RecordInfo;
import com.android.dahua.dhplaymodule.R;
import com.mm.android.commonlib.widget.DateSeekBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateSeekBarHelper implements DateSeekBar.OnDateSeekBarChangeListener{
    public static final int HOUR_LENGTH = 180;// 每小时的间隔长度
    public static final int TOTAL_SECONDS = 24 * 60 * 60;// 一天的秒数
    private ArrayList<DateSeekBar.ClipRect> ClipRects;
    private Date StartDate;
    private static final String TAG = "26499" + DateSeekBarHelper.class.getSimpleName();
    private DateSeekBar mTimeHorBar;
    private DateSeekBar mTimeVerBar;
    private ControlListener mControlListener;

    /**
     * Last scale and position reported by a bar; the update methods reapply them.
     */
    private float mCurScale = 1;
    private float mCurPostion = 0;

    private DateSeekBarHelper(Context context, ControlListener controlListener) {
        mControlListener = controlListener;
    }

    public static DateSeekBarHelper getInstance(Context context, ControlListener controlListener) {
        return new DateSeekBarHelper(context, controlListener);
    }

    public void initVerDateSeekBar(View view) {
        mTimeVerBar = view.findViewById(R.id.play_back_time_date_ver_seekbar);
        mTimeVerBar.setWinIndex(0);
        // Start date is today at 00:00:00 local time. The milliseconds of the current time are not
        // cleared.
        Date date = new Date(System.currentTimeMillis());
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        mTimeVerBar.setStartDate(date);
        mTimeVerBar.hideDateTime(true);// 隐藏底部时间
        // Stored as a clone, so StartDate is a separate object from the one given to the bar.
        // Whichever init runs last sets StartDate.
        StartDate = (Date) date.clone();
        mTimeVerBar.setOnSeekBarChangeListener(this);
        mTimeVerBar.getSeekTime();
    }

    public void initHorDateSeekBar(View view) {
        mTimeHorBar = view.findViewById(R.id.play_back_time_date_hor_seekbar);
        mTimeHorBar.setWinIndex(0);
        Date date = new Date(System.currentTimeMillis());
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        mTimeHorBar.setStartDate(date);
        StartDate = (Date) date.clone();
        mTimeHorBar.setOnSeekBarChangeListener(this);
    }

    public void updateVerTimeBar() {
        mTimeVerBar.setStartDate(StartDate);
        mTimeVerBar.setClipRects(ClipRects);
        mTimeVerBar.setScale(mCurScale);
        mTimeVerBar.setProgress(mCurPostion);
    }

    public void updateHorTimeBar() {
        mTimeHorBar.setStartDate(StartDate);
        mTimeHorBar.setClipRects(ClipRects);
        mTimeHorBar.setScale(mCurScale);
        mTimeHorBar.setProgress(mCurPostion);
    }

    /**
     * time is in milliseconds. It is pushed to both bars together with the current clips, scale
     * and position.
     */
    public void setStartTime(long time) {
        Date date = new Date(time);
        this.StartDate = (Date) date.clone();
        updateVerTimeBar();
        updateHorTimeBar();
    }

    public void setClipRects(List<RecordInfo> records) {
        // A null or empty list keeps the previous clips on both bars.
        if (records != null && records.size() > 0) {
            ClipRects = changeRecord2ClipRect(records);
            mTimeHorBar.setClipRects(ClipRects);
            mTimeVerBar.setClipRects(ClipRects);
        }
    }

    private ArrayList<DateSeekBar.ClipRect> changeRecord2ClipRect(List<RecordInfo> records) {
        ArrayList<DateSeekBar.ClipRect> temp = new ArrayList<>();
        for (RecordInfo record : records) {
            // Record times are compared with StartDate in seconds, so clips are offsets in seconds
            // from the start. A record starting at 01:00 on a midnight start gives 3600. StartDate
            // must not be null here.
            DateSeekBar.ClipRect clipRect = new DateSeekBar.ClipRect(record.getStartTime() - StartDate.getTime() / 1000,
                    record.getEndTime() - StartDate.getTime() / 1000);
            temp.add(clipRect);
        }
        return temp;
    }

    /**
     * Moves both bars and caches the position for later update calls.
     */
    public void setSeekProgress(float position) {
        mCurPostion = position;
        mTimeHorBar.setProgress(mCurPostion);
        mTimeVerBar.setProgress(mCurPostion);
    }

    @Override
    public void onProgressChanged(DateSeekBar seekBar, float progress, float offset) {
    }

    @Override
    public void onStartTrackingTouch(DateSeekBar seekBar, float time, float offset) {
        if (mControlListener != null) {
            mControlListener.onSeekBarStart();
        }
    }

    @Override
    public void onStopTrackingTouch(DateSeekBar seekBar, long time, int dir) {
        if (mControlListener != null) {
            mControlListener.onSeekBarStop(time);
        }
    }

    @Override
    public void onStopZoom(DateSeekBar seekBar, float scale) {
        // Cached so the update methods can give the other bar the same zoom.
        mCurScale = scale;
        if (mControlListener != null) {
            mControlListener.onStopZoom(scale);
        }
    }

    @Override
    public void onChangeTime(DateSeekBar seekBar, long time, float position) {
        if (mControlListener != null) {
            mControlListener.onSeekChangeTime(time);
        }
        // The position is cached only after the listener has been notified.
        mCurPostion = position;
    }

    public void setInit() {
        // Resets the position to 1, then repushes start date, clips and scale to both bars.
        mCurPostion = 1;
        updateVerTimeBar();
        updateHorTimeBar();
    }


    public void clearClipRects() {
        if (ClipRects != null){
            // Empties the shared list in place without calling setClipRects on the bars.
            ClipRects.clear();
        }
    }

    public void clear() {
        mTimeVerBar.clear();
        mTimeHorBar.clear();
        // After this, callbacks no longer reach a listener. StartDate is null, so setStartTime or
        // an init must run before clips are set again.
        mControlListener = null;
        StartDate = null;
        if (ClipRects != null) {
            ClipRects.clear();
        }
        mCurScale = 1;
        mCurPostion = 1;
    }

    public interface ControlListener {
        void onSeekBarStart();
        void onSeekBarStop(long time);
        void onStopZoom(float scale);
        void onSeekChangeTime(long time);
    }
}
