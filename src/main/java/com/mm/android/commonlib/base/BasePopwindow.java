/*
 * Gives pop-up windows toast and progress-dialog helpers bound to the Context passed to the
 * constructor. The ProgressDialog is created on first show and reused afterwards. Nothing in this
 * class dismisses it on its own, so each showProgressDialog call is paired with
 * dissmissProgressDialog.
 */
package com.mm.android.commonlib.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

/**
 * Base of the app's pop-up windows: toasts and one progress dialog on the window's context.
 */
public class BasePopwindow extends PopupWindow {

    protected Context mContext;
    private ProgressDialog mProgressDialog;

    public BasePopwindow(Context context) {
        super(context);
        mContext = context;
    }

    public void toast(int resId) {
        toast(mContext.getString(resId));
    }

    public void toast(String msg) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            // Back key and outside taps cannot close it.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void dissmissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
