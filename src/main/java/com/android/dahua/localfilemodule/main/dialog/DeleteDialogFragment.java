package com.android.dahua.localfilemodule.main.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.dahua.localfilemodule.R;

/**
 * Asks whether to delete the chosen files: Delete or Cancel tell the listener, and either closes
 * the dialog.
 */
@SuppressLint("ValidFragment")
public class DeleteDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnClickDialogListener mListener;

    public DeleteDialogFragment() {
    }

    public DeleteDialogFragment(OnClickDialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_file, container, false);
        view.findViewById(R.id.tx_dialog_delete).setOnClickListener(this);
        view.findViewById(R.id.tx_dialog_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.tx_dialog_delete) {
            mListener.onDialogDelete();
        } else {
            mListener.onDialogCancel();
        }
    }

    public interface OnClickDialogListener {
        void onDialogDelete();

        void onDialogCancel();
    }
}
