/*
 * A full-screen popup that picks a time range in two steps on one wheel. Whether mStartTime is
 * empty tells which step is showing. In step one the wheel opens at today's date, and Submit
 * accepts a time that is not after now. resetView(true) then stores that start time and moves the
 * wheel to end-time mode. In step two, Cancel goes back to step one and restores the saved start.
 * Submit runs checkTime and, if it passes, hands both strings to the listener and dismisses the
 * popup.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lvfq.pickerview.view.WheelTime;
import com.mm.android.commonlib.R;
import com.mm.android.commonlib.base.BasePopwindow;
import com.mm.android.commonlib.util.RotateAnimationUtils;
import com.mm.android.commonlib.util.Utils;

public class DateSelectPopWindow extends BasePopwindow implements View.OnClickListener {

    private Context mContext;

    //弹出界面的布局
    private LinearLayout timepicker;
    private TextView btn_cancel;
    private TextView btn_submit;
    private TextView tx_title;
    private WheelTime mWeelTime;
    private View rootView;

    private OnDateWheelSelectListener mListener;
    private String mStartTime;
    private String mEndTime;

    /**
     * Builds a new popup on each call; nothing is cached or shared between calls.
     */
    public static DateSelectPopWindow getInstance(Context context, OnDateWheelSelectListener listener) {
        return new DateSelectPopWindow(context, listener);
    }

    public DateSelectPopWindow(Context context, OnDateWheelSelectListener listener) {
        super(context);
        this.mContext = context;
        mListener = listener;
        // The view is built here, so the popup starts in the start-time step.
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.pickerview_time, null);
        //初始化选择时间的控件
        initWheel(rootView);
        setContentView(rootView);
        // 设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A background drawable is set together with outside-touchable and focusable, so that a
        // touch outside the content can dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * @Description 初始化选择时间的控件
     */
    private void initWheel(View rootView) {

        timepicker = (LinearLayout) rootView.findViewById(R.id.timepicker);
        btn_cancel = (TextView) rootView.findViewById(R.id.btnCancel);
        btn_submit = (TextView) rootView.findViewById(R.id.btnSubmit);
        tx_title = (TextView) rootView.findViewById(R.id.tvTitle);
        //设置监听
        btn_cancel.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        mWeelTime = new WheelTime(rootView);
        // Only the start step is set up at construction; the end step is loaded later by
        // resetView.
        initTime(true);
    }

    private void initTime(boolean isStartTime) {
        //初始化时间
        if (isStartTime) {
            String[] dateStr = Utils.timeToDate(System.currentTimeMillis(), "yyyy-MM-dd").split("-");
            mWeelTime.setEndYear(Integer.valueOf(dateStr[0]));
            // The month wheel is zero-based, so the month from the date string is reduced by one;
            // month 3 becomes 2.
            mWeelTime.setPicker(Integer.valueOf(dateStr[0]), Integer.valueOf(dateStr[1]) - 1, Integer.valueOf(dateStr[2]));
            mWeelTime.setCyclic(true);
        } else {
            // The end wheel opens at the last chosen end time if there is one, otherwise at now.
            long tempEndTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(mEndTime)) {
                tempEndTime = Utils.dateToTime(mEndTime, "yyyy-MM-dd HH:mm");
            }
            // The time part is formatted with "HH-mm" so that it splits on '-' like the date; "
            // 14-30" gives hour 14 and minute 30.
            String[] dateStr = Utils.timeToDate(tempEndTime, "yyyy-MM-dd HH-mm").split(" ");
            String[] yearStr = dateStr[0].split("-");
            String[] timeStr = dateStr[1].split("-");
            mWeelTime.setEndYear(Integer.valueOf(yearStr[0]));
            mWeelTime.setPicker(Integer.valueOf(yearStr[0]), Integer.valueOf(yearStr[1]) - 1, Integer.valueOf(yearStr[2]), Integer.valueOf(timeStr[0]), Integer.valueOf(timeStr[1]));
            mWeelTime.setCyclic(true);
        }
    }

    private void resetView(boolean isStartTime) {
        AnimationSet animatorSet = new AnimationSet(true);
        // The rotation pivots on the centre of the root view, and it needs the view's measured
        // size.
        RotateAnimationUtils rotateAnimation = new RotateAnimationUtils(rootView.getWidth() / 2.0f, rootView.getHeight() / 2.0f, false);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(400);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        // Alpha dims to 0.6 over the first 200 ms, and alphaAnimation2 restores it over the next
        // 200 ms, so the fade spans the 400 ms rotation.
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1, 0.6f);
        alphaAnimation1.setDuration(200);

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.6f, 1);
        alphaAnimation2.setDuration(200);
        alphaAnimation2.setStartOffset(200);

        animatorSet.addAnimation(rotateAnimation);
        animatorSet.addAnimation(alphaAnimation1);
        animatorSet.addAnimation(alphaAnimation2);

        rootView.startAnimation(animatorSet);

        // true moves forward to the end step; false goes back to the start step.
        if (isStartTime) {
            tx_title.setText(R.string.pickerview_choose_end_time);
            btn_cancel.setText(R.string.pickerview_last_step);
            btn_submit.setText(R.string.pickerview_submit);

            // The start time is saved before initTime(false) repositions the wheel, because after
            // that the wheel no longer shows it.
            mStartTime = mWeelTime.getTime();
            initTime(false);
        } else {
            tx_title.setText(R.string.pickerview_choose_start_time);
            btn_cancel.setText(R.string.pickerview_cancel);
            btn_submit.setText(R.string.pickerview_next_step);

            // mStartTime holds "yyyy-MM-dd HH:mm"-style text from the wheel; it is split into
            // year, month, day, hour and minute to put the wheel back on the saved start.
            String[] dateStr = mStartTime.split(" ");
            String[] dateYear = dateStr[0].split("-");
            String[] dateTime = dateStr[1].split(":");
            // The end time is saved first so that going forward again reopens the end wheel where
            // the user left it.
            mEndTime = mWeelTime.getTime();
            mWeelTime.setPicker(Integer.valueOf(dateYear[0]), Integer.valueOf(dateYear[1]) - 1, Integer.valueOf(dateYear[2]), Integer.valueOf(dateTime[0]), Integer.valueOf(dateTime[1]));

            // Clearing the start marks the popup as back in step one for onClick.
            mStartTime = "";
        }
    }

    /**
     * The end must not be after now, must be strictly after the start, and the first ten
     * characters of both strings must match. On success both fields are rewritten with seconds,
     * and the listener receives that form.
     */
    private boolean checkTime(String startTime, String endTime) {
        boolean isRight = false;
        long currentTime = System.currentTimeMillis();
        // Both strings are parsed at minute precision, so an end in the same minute as the start
        // counts as not after it.
        long startTimeLong = Utils.dateToTime(startTime, "yyyy-MM-dd HH:mm");
        long emdTimeLong = Utils.dateToTime(endTime, "yyyy-MM-dd HH:mm");
        if (emdTimeLong > currentTime) {
            toast(String.format(mContext.getString(R.string.end_time_cannot_over_now), Utils.timeToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")));
        } else if (emdTimeLong <= startTimeLong) {
            toast(String.format(mContext.getString(R.string.end_time_cannot_over_now), Utils.timeToDate(startTimeLong, "yyyy-MM-dd HH:mm")));
        } else if (!startTime.substring(0, 10).equals(endTime.substring(0, 10))) {
            toast(R.string.time_select_should_be_same_day);
        } else {
            mStartTime = Utils.timeToDate(startTimeLong, "yyyy-MM-dd HH:mm:ss");
            mEndTime = Utils.timeToDate(emdTimeLong, "yyyy-MM-dd HH:mm:ss");
            isRight = true;
        }
        return isRight;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // An empty start time means the user is still in the first step.
            if (TextUtils.isEmpty(mStartTime)) {
                long tempTime = Utils.dateToTime(mWeelTime.getTime(), "yyyy-MM-dd HH:mm");
                //不可晚于当前时间
                if (tempTime > System.currentTimeMillis()) {
                    toast(String.format(mContext.getString(R.string.start_time_cannot_over_now), Utils.timeToDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")));
                } else {
                    resetView(true);
                }
            } else {
                // The current wheel value is taken as the end time before validation; checkTime
                // replaces both fields with the seconds form on success.
                mEndTime = mWeelTime.getTime();
                if (checkTime(mStartTime, mEndTime)) {
                    mListener.OnDateSelect(mStartTime, mEndTime);
                    dismiss();
                }
            }
        } else if (v.getId() == R.id.btnCancel) {
            // In step one Cancel closes the popup; in step two it goes back a step.
            if (TextUtils.isEmpty(mStartTime)) {
                this.dismiss();
            } else {
                mEndTime = mWeelTime.getTime();
                resetView(false);
            }
        }
    }

    public interface OnDateWheelSelectListener {
        void OnDateSelect(String startTime, String endTime);
    }
}
