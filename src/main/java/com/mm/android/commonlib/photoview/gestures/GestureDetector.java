/*
 * Touch-event consumer that reports its scaling state and forwards gestures to an
 * OnGestureListener.
 */
package com.mm.android.commonlib.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener listener);

}
