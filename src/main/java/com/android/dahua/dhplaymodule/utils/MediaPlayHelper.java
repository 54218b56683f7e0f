/*
 * Adds or clears FLAG_FULLSCREEN on an activity's window, which hides or shows the status bar.
 */
package com.android.dahua.dhplaymodule.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Full screen for the player in landscape.
 */
public class MediaPlayHelper {

	public static void setFullScreen(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Clearing an unset flag changes nothing.
	 */
	public static void quitFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
