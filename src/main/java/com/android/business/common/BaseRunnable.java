package com.android.business.common;

import com.android.business.exception.BusinessException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One background job. The constructor schedules the job at once on a shared, unbounded pool, so
 * callers only create it. doBusiness posts its own result; a BusinessException (or any runtime
 * error) it throws is turned into message 2 with the error code in arg1 and a null obj.
 * The pool has no upper bound because some jobs wait for a long time (reconnect and load loops).
 */
public abstract class BaseRunnable implements Runnable {

    /**
     * Message what for a failure.
     */
    public static final int MSG_FAILED = 2;

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger(1);

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BaseRunnable-" + THREAD_COUNT.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    });

    private final BaseHandler mHandler;

    private volatile boolean mCanceled = false;

    private final Future<?> mFuture;

    public BaseRunnable(BaseHandler handler) {
        mHandler = handler;
        mFuture = EXECUTOR.submit(this);
    }

    public abstract void doBusiness() throws BusinessException;

    @Override
    public void run() {
        if (mCanceled) {
            return;
        }
        try {
            doBusiness();
        } catch (BusinessException e) {
            sendFailure(e.errorCode);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendFailure(BusinessException.GENERIC_ERROR_CODE);
        }
    }

    /**
     * Stops this job: it will not start if it has not yet, a running one is interrupted, and the
     * handler is cancelled so nothing more is delivered.
     */
    public void cancel() {
        mCanceled = true;
        if (mHandler != null) {
            mHandler.cancle();
        }
        Future<?> future = mFuture;
        if (future != null) {
            future.cancel(true);
        }
    }

    private void sendFailure(int errorCode) {
        if (mCanceled || mHandler == null || !mHandler.canRun()) {
            return;
        }
        mHandler.obtainMessage(MSG_FAILED, errorCode, 0).sendToTarget();
    }
}
