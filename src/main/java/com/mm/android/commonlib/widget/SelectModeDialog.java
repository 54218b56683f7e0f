/*
 * Shows a bottom-anchored dialog with a delete view and a cancel view; a tap on either first
 * dismisses the dialog and then calls the listener set through setOnItemClickListener, if there is
 * one. onCreateDialog pins the window to the bottom, and onCreateView inflates the layout and
 * wires both views to onClick.
 */
package com.mm.android.commonlib.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.commonlib.R;
import com.mm.android.commonlib.base.BaseDialogFragment;

/**
 * A bottom sheet with Delete and Cancel; each tells the listener and closes the sheet.
 */
public class SelectModeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Optional; when null, a tap only dismisses the dialog.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onClickDelete();

        void onClickCancel();
    }

    public static SelectModeDialog newInstance() {
        return new SelectModeDialog();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * False before the dialog is created and after it is gone, because getDialog then returns
     * null.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_mode, container, false);
        // mScreenWidth comes from BaseDialogFragment and sets the sheet's minimum width.
        view.setMinimumWidth(mScreenWidth);
        view.findViewById(R.id.select_mode_delete).setOnClickListener(this);
        view.findViewById(R.id.select_mode_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener == null) {
            return;
        }
        // Any view other than the delete one, which here is the cancel view, reports
        // onClickCancel.
        if (v.getId() == R.id.select_mode_delete) {
            mListener.onClickDelete();
        } else {
            mListener.onClickCancel();
        }
    }
}
