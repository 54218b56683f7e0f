/*
 * A SwipeRefreshLayout that does not claim a gesture whose movement since the down event is more
 * horizontal than vertical. That gesture then reaches horizontally scrolling children. The down
 * position is kept in fields between events. Vertical or equal moves, and all other actions, use
 * the normal SwipeRefreshLayout decision.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeRefreshTouchLayout extends SwipeRefreshLayout {

    private float startX = 0;
    private float startY = 0;
    private float moveX = 0;
    private float moveY = 0;
    private float offsetX = 0f;
    private float offsetY = 0;

    public SwipeRefreshTouchLayout(Context context) {
        super(context);
    }

    public SwipeRefreshTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isTouch;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for every later move in this gesture.
                startX = ev.getX();
                startY = ev.getY();
                isTouch = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                offsetX = Math.abs(moveX - startX);
                offsetY = Math.abs(moveY - startY);
                // 横向滑动时不拦截，交给子控件处理
                if (offsetX > offsetY) {
                    isTouch = false;
                } else {
                    isTouch = super.onInterceptTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                isTouch = super.onInterceptTouchEvent(ev);
                break;
        }
        return isTouch;
    }
}
