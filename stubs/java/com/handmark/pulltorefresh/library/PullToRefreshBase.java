/*
 * Stand-in for the Android-PullToRefresh library, which no registry serves here: a small working
 * replacement with the members that the app calls. A downward pull past a threshold, while the
 * list is at its top, shows the refreshing header and calls the listener's onRefresh.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float PULL_THRESHOLD_DP = 60;

    protected final T mRefreshableView;
    private OnRefreshListener<T> mListener;
    private boolean mRefreshing;
    private float mDownY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row at the top, so that a pull may start. */
    protected abstract boolean isReadyForPull();

    /** Shows or hides the refreshing state in the header. */
    protected abstract void onRefreshingChanged(boolean refreshing);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /** Enters the refreshing state and calls the listener, as a pull does. */
    public void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        onRefreshingChanged(true);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        onRefreshingChanged(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = isReadyForPull() ? event.getY() : -1;
        }
        return mDownY >= 0 && event.getAction() == MotionEvent.ACTION_MOVE && event.getY() > mDownY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mDownY >= 0) {
            float pulled = (event.getY() - mDownY) / getResources().getDisplayMetrics().density;
            mDownY = -1;
            if (pulled >= PULL_THRESHOLD_DP) {
                setRefreshing();
            }
        }
        return true;
    }
}
