package com.talberel.uicommonlib.base;

import android.content.Context;
import android.widget.Toast;

/**
 * Small UI services of a screen: a toast and the screen width.
 */
public class BaseUiProxy {

    private final Context mContext;

    public BaseUiProxy(Context context) {
        mContext = context;
    }

    public void toast(int resId) {
        Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
    }

    /** The screen width in pixels. */
    public int getScreenWidh() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }
}
