/* Stand-in for the log calls of the maker's native media SDK (not rebuilt): lines go to logcat; the
   SDK's own log file and level are not kept. */
package com.lorreno.common.log;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void setLogFile(String path, int size, int type) {
    }

    public static void setLogLevel(int level, String module) {
    }
}
