/*
 * Maps seconds of one day to horizontal pixels around the view's centre: x = width/2 + (second −
 * progress) × pixels per second. onDraw uses this for the clip bars and hour ticks. Touch handling
 * changes only mProgress (one-finger drag) and mScale (two-finger pinch), then redraws. The
 * listener hears about touch-down, each drag step, the end of a pinch and the lift. While a finger
 * is down, mTracking makes setProgress ignore outside updates, so they cannot move the bar under
 * the finger.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A one-day timeline (86400 s from the start date) under a fixed centre line. The progress is the
 * second of the day under the centre line. Dragging moves the timeline and reports the time under
 * the line when the finger lifts (absolute seconds: start date / 1000 + progress); two fingers zoom
 * it. The record clips are drawn as bars, each hour as a tick with its time.
 */
public class DateSeekBar extends View {
    /**
     * Upper bound of the progress, which ranges from 0 to 86400 inclusive.
     */
    private static final int TOTAL_SECONDS = 24 * 60 * 60;
    /** Length of one hour at scale 1, in dp. */
    private static final int HOUR_LENGTH = 180;
    /**
     * Zoom limits: at 0.25 an hour spans 45 dp, and at 16 it spans 2880 dp.
     */
    private static final float MIN_SCALE = 0.25f;
    private static final float MAX_SCALE = 16f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mWinIndex;
    /**
     * Defaults to now; setStartDate stores a copy, so later changes to the caller's Date do not
     * show.
     */
    private Date mStartDate = new Date();
    private boolean mHideDateTime;
    private ArrayList<ClipRect> mClipRects = new ArrayList<>();
    private float mScale = 1;
    /**
     * Seconds from the start date under the centre line, kept between 0 and 86400 by clamp.
     */
    private float mProgress;
    private OnDateSeekBarChangeListener mListener;

    /**
     * Touch state: mTracking covers ACTION_DOWN to UP or CANCEL, mLastX is the x of the previous
     * event, mDownProgress is the progress at touch-down, and mLastSpan is the previous pinch
     * width (0 when none).
     */
    private boolean mTracking;
    private float mLastX;
    private float mDownProgress;
    private float mLastSpan;

    public DateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Labels are 10 dp, converted to pixels.
        mPaint.setTextSize(10 * mDensity);
    }

    public void setWinIndex(int winIndex) {
        mWinIndex = winIndex;
    }

    public void setStartDate(Date date) {
        if (date != null) {
            mStartDate = (Date) date.clone();
        }
        invalidate();
    }

    /** Hides the date and time written under the centre line. */
    public void hideDateTime(boolean hide) {
        mHideDateTime = hide;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnDateSeekBarChangeListener listener) {
        mListener = listener;
    }

    /** The time under the centre line, in seconds since 1970. */
    public long getSeekTime() {
        // The result is in whole seconds, with the fractional progress truncated; for example, a
        // start of 1,000,000,500 ms plus progress 90.7 gives 1,000,090.
        return mStartDate.getTime() / 1000 + (long) mProgress;
    }

    public void setClipRects(ArrayList<ClipRect> clipRects) {
        // A null list becomes an empty one; otherwise a copy is kept.
        mClipRects = clipRects == null ? new ArrayList<ClipRect>() : new ArrayList<>(clipRects);
        invalidate();
    }

    public void setScale(float scale) {
        // Clamped to the zoom limits; for example, 20 becomes 16 and 0.1 becomes 0.25.
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        invalidate();
    }

    /** Puts the second of the day under the centre line; ignored while a finger moves the bar. */
    public void setProgress(float progress) {
        if (!mTracking) {
            mProgress = clamp(progress);
            invalidate();
        }
    }

    public void clear() {
        // Clears only this view's own copy, never the caller's list.
        mClipRects.clear();
        mProgress = 0;
        mScale = 1;
        invalidate();
    }

    private float pixelsPerSecond() {
        // At scale 1 and density 2, 180 dp is 360 px per hour, or 0.1 px per second.
        return HOUR_LENGTH * mDensity * mScale / 3600f;
    }

    private static float clamp(float progress) {
        return Math.max(0, Math.min(TOTAL_SECONDS, progress));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = true;
                mLastX = event.getX();
                mDownProgress = mProgress;
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    // Passes the time as a float and the current progress as the third value.
                    mListener.onStartTrackingTouch(this, getSeekTime(), mProgress);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch starts from the x distance between the first two pointers.
                mLastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // The step is skipped when either width is zero, which avoids dividing by zero
                    // or collapsing the scale; otherwise, for example, a span of 300 after 200
                    // multiplies the scale by 1.5.
                    if (mLastSpan > 0 && span > 0) {
                        setScale(mScale * span / mLastSpan);
                    }
                    mLastSpan = span;
                } else {
                    // Only the first pointer's x is used, and dx is the step since the previous
                    // event; for example, dx −36 px at 0.1 px/s moves the progress 360 s later.
                    float dx = event.getX() - mLastX;
                    mLastX = event.getX();
                    // Dragging to the left brings later times under the centre line.
                    mProgress = clamp(mProgress - dx / pixelsPerSecond());
                    invalidate();
                    if (mListener != null) {
                        // Both callbacks fire on every move, even when clamping left the progress
                        // unchanged. onProgressChanged gets the raw pixel step, and onChangeTime
                        // gets the absolute second.
                        mListener.onProgressChanged(this, mProgress, dx);
                        mListener.onChangeTime(this, getSeekTime(), mProgress);
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Ends the pinch; a later two-finger move first records a new span before it
                // scales again.
                mLastSpan = 0;
                // The finger that stays goes on dragging from where it is.
                mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                if (mListener != null) {
                    mListener.onStopZoom(this, mScale);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing mTracking lets setProgress work again.
                mTracking = false;
                // Positive when the drag ended later than it began, negative when earlier, and 0
                // when unchanged.
                int dir = Float.compare(mProgress, mDownProgress);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this, getSeekTime(), dir);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float span(MotionEvent event) {
        return event.getPointerCount() > 1 ? Math.abs(event.getX(0) - event.getX(1)) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float centre = width / 2f;
        float pps = pixelsPerSecond();
        canvas.drawColor(Color.rgb(0x26, 0x32, 0x38));

        mPaint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
        for (ClipRect clip : mClipRects) {
            // Bars fill the middle third of the height; parts outside the view fall outside the
            // canvas.
            float left = centre + (clip.startTime - mProgress) * pps;
            float right = centre + (clip.endTime - mProgress) * pps;
            canvas.drawRect(left, height / 3f, right, height * 2 / 3f, mPaint);
        }

        mPaint.setColor(Color.WHITE);
        for (int hour = 0; hour <= 24; hour++) {
            // For example, hour 1 with progress 3000 at 0.1 px/s sits 60 px right of the centre.
            float x = centre + (hour * 3600 - mProgress) * pps;
            // Ticks more than 50 dp beyond either edge are skipped; the margin keeps drawing a
            // label whose tick lies just off the left edge.
            if (x < -50 * mDensity || x > width + 50 * mDensity) {
                continue;
            }
            canvas.drawLine(x, 0, x, height / 4f, mPaint);
            canvas.drawText(String.format(Locale.US, "%02d:00", hour), x + 2 * mDensity, height / 4f + mPaint.getTextSize(), mPaint);
        }

        mPaint.setColor(Color.rgb(0xFF, 0xA7, 0x26));
        // Drawn after the bars and ticks, so the centre line lies on top of them.
        canvas.drawLine(centre, 0, centre, height, mPaint);
        if (!mHideDateTime) {
            // getSeekTime is in seconds, so it is multiplied back to milliseconds; the format uses
            // the default time zone.
            String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(getSeekTime() * 1000));
            canvas.drawText(text, centre - mPaint.measureText(text) / 2, height - 2 * mDensity, mPaint);
        }
    }

    /** A record clip, in seconds from the start date. */
    public static class ClipRect {
        /**
         * Seconds from the start date, on the same scale as the progress.
         */
        public final long startTime;
        public final long endTime;

        public ClipRect(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    /**
     * Called from onTouchEvent. Time values are seconds since 1970, and progress values are
     * seconds of the day.
     */
    public interface OnDateSeekBarChangeListener {
        void onProgressChanged(DateSeekBar seekBar, float progress, float offset);

        void onStartTrackingTouch(DateSeekBar seekBar, float time, float offset);

        void onStopTrackingTouch(DateSeekBar seekBar, long time, int dir);

        void onStopZoom(DateSeekBar seekBar, float scale);

        void onChangeTime(DateSeekBar seekBar, long time, float position);
    }
}
