/* Stand-in for the pgyer crash-report SDK (not served here): crash reports went to the pgyer
   service, which is not rebuilt. register does nothing. */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
    public static void register(Context context) {
    }
}
