/*
 * Gives subclass activities shared UI helpers and ties a broadcast receiver to the activity
 * lifecycle. In onCreate, the hook createBroadCast is asked for a filter. If it returns one, a
 * receiver that forwards each broadcast to the overridable onReceive is registered. onDestroy
 * unregisters that receiver and dismisses the progress dialog, so both last only as long as the
 * activity. One ProgressDialog is created on first use and reused by every later
 * showProgressDialog call.
 */
package com.mm.android.commonlib.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Base of the app's activities: toasts, one progress dialog, the soft keyboard, a broadcast
 * receiver for the filter that a subclass gives in createBroadCast, and a restart of the app.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Equals this once onCreate has run and is null before that.
     */
    protected Context mContext;
    /**
     * Display density in pixels per dp, read once in onCreate; for example, 3.0 on a 480 dpi
     * screen, so 10 dp becomes 30 px.
     */
    protected float mScreenScale;
    private ProgressDialog mProgressDialog;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mScreenScale = getResources().getDisplayMetrics().density;
        // The hook runs inside super.onCreate, before a subclass's own onCreate code, so it must
        // not depend on fields that code sets.
        IntentFilter filter = createBroadCast();
        if (filter != null) {
            // The receiver only delegates; keeping it in mReceiver lets onDestroy unregister this
            // same instance.
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BaseActivity.this.onReceive(context, intent);
                }
            };
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field after unregistering means a repeated call does not unregister the
        // receiver a second time.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        dissmissProgressDialog();
        super.onDestroy();
    }

    /** The actions this activity listens to while it lives; null for none. */
    protected IntentFilter createBroadCast() {
        return null;
    }

    protected void onReceive(Context context, Intent intent) {
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    public void toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog() {
        showProgressDialog(0);
    }

    public void showProgressDialog(int msgResId) {
        // A finishing activity can no longer host a window, so the call is dropped.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        // Zero means no message resource; the message is set on every call, so text from an
        // earlier call does not linger.
        mProgressDialog.setMessage(msgResId == 0 ? null : getString(msgResId));
        mProgressDialog.show();
    }

    public void dissmissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void hideKeyBoard() {
        // With nothing focused, the decor view's window token still identifies this window to the
        // input method manager.
        View focus = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Starts the app anew from its launcher activity, with a new task. */
    protected void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK together with NEW_TASK removes every activity of the existing task before the
        // launcher activity starts; finish then ends this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    protected void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            // Null views are skipped, so callers can pass views that a layout may lack.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
