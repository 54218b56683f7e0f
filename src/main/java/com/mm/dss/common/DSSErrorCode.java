/*
 * Maps business error codes to string resources in a static table. init must run before
 * getErrorDesc, which formats the chosen string with the code itself.
 */
package com.mm.dss.common;

import android.content.Context;
import android.util.SparseIntArray;

import com.mm.dss.R;

/**
 * Text to show for a business error code (msg.arg1 of a failed request).
 */
public class DSSErrorCode {
    /**
     * Holds the application context, so this static field does not hold an activity.
     */
    private static Context sContext;
    private static final SparseIntArray sErrorDesc = new SparseIntArray();

    static {
        sErrorDesc.put(2, R.string.error_param);
        sErrorDesc.put(10, R.string.error_no_data);
        sErrorDesc.put(13, R.string.error_timeout);
        sErrorDesc.put(15, R.string.error_network);
        sErrorDesc.put(2003, R.string.error_no_user);
        sErrorDesc.put(2008, R.string.error_password_locked);
        sErrorDesc.put(2009, R.string.error_user_locked);
        sErrorDesc.put(2011, R.string.error_password_invalid);
        sErrorDesc.put(2019, R.string.error_already_login);
        sErrorDesc.put(2022, R.string.error_no_record);
        sErrorDesc.put(3501, R.string.error_occupied);
        sErrorDesc.put(4003, R.string.error_no_more);
        sErrorDesc.put(9001, R.string.error_no_time_template);
        sErrorDesc.put(1000002, R.string.error_alarm_confirm);
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getErrorDesc(int businessCode) {
        // Unlisted codes fall back to error_unknown: code 13 gives error_timeout and code 7 gives
        // error_unknown, each formatted with the code as its argument.
        int resId = sErrorDesc.get(businessCode, R.string.error_unknown);
        return sContext.getString(resId, businessCode);
    }
}
