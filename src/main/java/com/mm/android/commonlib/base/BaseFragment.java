/*
 * Gives subclass fragments toast and progress-dialog helpers, and a broadcast receiver tied to the
 * fragment's lifecycle. onCreate asks createBroadCast for a filter and, if there is one, registers
 * a forwarding receiver on the host activity. onDestroy unregisters it through the activity and
 * dismisses the dialog. The helpers check getActivity first, because a fragment has no window or
 * resources of its own while it is detached.
 */
package com.mm.android.commonlib.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the app's fragments: toasts, one progress dialog and a broadcast receiver for the filter
 * that a subclass gives in createBroadCast.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog mProgressDialog;
    private BroadcastReceiver mReceiver;
    protected DisplayMetrics mDisplayMetrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept whole so subclasses can read both the density and the pixel sizes.
        mDisplayMetrics = getResources().getDisplayMetrics();
        IntentFilter filter = createBroadCast();
        if (filter != null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BaseFragment.this.onReceive(context, intent);
                }
            };
            // A fragment is not a Context, so the receiver is registered on the host activity and
            // must be unregistered through it.
            getActivity().registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        dissmissProgressDialog();
        super.onDestroy();
    }

    protected IntentFilter createBroadCast() {
        return null;
    }

    protected void onReceive(Context context, Intent intent) {
    }

    /** Lets a fragment take the back key; false leaves it to the activity. */
    public boolean onBackPressed() {
        return false;
    }

    public void toast(int resId) {
        // getString needs an attached fragment, so before attach or after detach the toast is
        // skipped.
        if (getActivity() != null) {
            toast(getString(resId));
        }
    }

    public void toast(String msg) {
        if (getActivity() != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog() {
        // An attached, non-finishing activity is needed to own the dialog window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
        }
        // No message is ever set here, so the dialog shows only its spinner.
        mProgressDialog.show();
    }

    public void dissmissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
