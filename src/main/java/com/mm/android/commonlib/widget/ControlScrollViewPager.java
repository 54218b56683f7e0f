/*
 * A ViewPager whose swipe paging is gated by isCanScroll: while the flag is false the pager
 * neither intercepts nor handles touches, so they go on to the pages' child views.
 * dispatchTouchEvent also catches a NullPointerException from the normal dispatch, logs it and
 * reports the event as not handled.
 */
package com.mm.android.commonlib.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ControlScrollViewPager extends ViewPager {
    private boolean isCanScroll = false;

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatchTouch = false;
        try {
            dispatchTouch = super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            Log.e("ControlScrollViewPager", "ControlScrollViewPager dispatchTouchEvent touch error");
        }
        return dispatchTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here and in onInterceptTouchEvent keeps the pager from starting a drag
        // while scrolling is disabled.
        if (!isCanScroll){
            return false;
        }else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isCanScroll){
            return false;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }

}
