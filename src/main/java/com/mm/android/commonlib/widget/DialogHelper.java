/*
 * Returns configured dialogs without showing them: a non-cancelable progress dialog with a
 * message, and an OK/Cancel confirm builder that the caller can extend before calling create or
 * show.
 */
package com.mm.android.commonlib.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds the app's common dialogs; the caller shows them.
 */
public class DialogHelper {

    public static ProgressDialog getProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        // The back key and outside taps cannot close it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String msg,
            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Either listener may be null; that button then only closes the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener);
    }
}
