package com.android.dahua.localfilemodule.main.dialog;

import android.annotation.SuppressLint;

import com.mm.android.commonlib.widget.SelectModeDialog;

/**
 * Asks whether to delete the chosen files: the common Delete / Cancel sheet, whose choice goes to
 * the listener.
 */
@SuppressLint("ValidFragment")
public class DeleteDialogFragment extends SelectModeDialog {

    public DeleteDialogFragment() {
    }

    public DeleteDialogFragment(final OnClickDialogListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClickDelete() {
                listener.onDialogDelete();
            }

            @Override
            public void onClickCancel() {
                listener.onDialogCancel();
            }
        });
    }

    public interface OnClickDialogListener {
        void onDialogDelete();

        void onDialogCancel();
    }
}
