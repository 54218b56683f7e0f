/* Stand-in for the Bugly crash-report SDK. The served AAR runs, but its only work is to send reports
   to its maker's host (which it starts doing at init), a service that is not reached from here;
   the app id is a placeholder too. initCrashReport does nothing. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
