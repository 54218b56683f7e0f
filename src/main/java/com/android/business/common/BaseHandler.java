package com.android.business.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the results of a BaseRunnable. Messages: what 1 = success (obj = result), 2 = failure
 * (arg1 = business error code, obj = null), 3 = batch or progress, 4 = end of a stream.
 * After cancle() no message reaches handleBusiness any more, so a slower, older answer cannot
 * overwrite a newer one.
 */
public abstract class BaseHandler extends Handler {

    private volatile boolean mCanceled = false;

    /**
     * Binds to the looper of the calling thread, or to the main looper when that thread has none
     * (a pool thread, for example).
     */
    public BaseHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public BaseHandler(Looper looper) {
        super(looper);
    }

    public abstract void handleBusiness(Message msg);

    /**
     * Hook for an authentication failure. Does nothing here; subclasses may override it.
     */
    public void authError(Message msg) {
    }

    /**
     * True until cancle() is called. Long-running jobs poll it to stop early.
     */
    public boolean canRun() {
        return !mCanceled;
    }

    /**
     * Stops the delivery of every later message to handleBusiness.
     */
    public void cancle() {
        mCanceled = true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mCanceled) {
            return;
        }
        handleBusiness(msg);
    }
}
