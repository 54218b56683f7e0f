/*
 * Logging contract with the same verbose, debug, info, warn and error methods as android.util.Log,
 * each with an optional Throwable and an int result.
 */
package com.mm.android.commonlib.photoview.log;

public interface Logger {
    
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

}
