/*
 * Sets up every subclass dialog the same way. onCreate applies a title-less style and records the
 * screen width, and onCreateDialog clears the window background so that only the subclass layout
 * shows.
 */
package com.mm.android.commonlib.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialogs: no title, a transparent window, and the screen width for sizing.
 */
public class BaseDialogFragment extends DialogFragment {

    protected int mScreenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Width in pixels, not dp; subclasses size views from it, for example 80% of 1080 px is
        // 864 px.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
