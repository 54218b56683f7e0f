/*
 * Callback contract through which a push backend hands on a command number and its JSON text.
 */
package com.android.business.push;

import android.content.Context;
import android.content.Intent;

public interface PushCallbackInterface {
	void callback(Context context, Intent intent, int cmd, String pushJsonMsg);
}
