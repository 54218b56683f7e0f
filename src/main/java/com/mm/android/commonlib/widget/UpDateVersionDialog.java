/*
 * An update prompt dialog fragment, built from an ApkUpdateDialogEntity passed in its arguments.
 * onCreateView fills the title, message and buttons from the entity. onCreateDialog and
 * onViewCreated stop both back-press and outside-touch dismissal. Button clicks and checkbox
 * changes go to the listener registered with setUpDateVersionListener. The confirm callback
 * carries the isForceUpdate flag set before showing.
 */
package com.mm.android.commonlib.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mm.android.commonlib.R;
import com.mm.android.commonlib.base.BaseDialogFragment;
import com.mm.android.commonlib.base.entity.ApkUpdateDialogEntity;

public class UpDateVersionDialog extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = UpDateVersionDialog.class.getSimpleName();

    private TextView dialog_Title;
    private TextView dialog_message;
    private TextView dialog_message_no_sroll;
    private ScrollView scrollView;

    private LinearLayout dialog_ll_checklayout;
    private CheckBox dialog_checkBox;
    private TextView negative_Btn;
    private TextView positive_Btn;

    /**
     * Called without a null check in both onClick and onCheckedChanged, so it must be set before
     * the dialog can be clicked.
     */
    UpDateVersionDialogListener upDateVersionListener;
    private boolean isForceUpdate = false;


    public interface UpDateVersionDialogListener {
        void cancel();

        void certain(boolean isForceUpdate);

        void checkBox(CompoundButton buttonView, boolean isChecked);
    }

    /**
     * The entity travels as a Serializable argument, so it is available again when the fragment is
     * recreated.
     */
    public static UpDateVersionDialog instance(ApkUpdateDialogEntity apkUpdateDialogEntity) {
        UpDateVersionDialog mUpDateVersionDialog = new UpDateVersionDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ApkUpdateDialogEntity", apkUpdateDialogEntity);
        mUpDateVersionDialog.setArguments(bundle);
        mUpDateVersionDialog.setCancelable(false);
        return mUpDateVersionDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.common_update_version_dialog, container, false);

        // The dialog is at least 85% of mScreenWidth, which comes from BaseDialogFragment.
        dialogView.setMinimumWidth((int) (mScreenWidth * 0.85));

        ApkUpdateDialogEntity apkUpdateInfo = null;
        Bundle mBundle = getArguments();
        // With no entity in the arguments, the views keep their layout defaults and no button gets
        // a click listener.
        if (mBundle != null && mBundle.containsKey("ApkUpdateDialogEntity")) {
            apkUpdateInfo = (ApkUpdateDialogEntity) mBundle.getSerializable("ApkUpdateDialogEntity");
        }
        dialog_Title = (TextView) dialogView.findViewById(R.id.dialog_update_title);
        dialog_message = (TextView) dialogView.findViewById(R.id.dialog_update_text_msg);
        dialog_message_no_sroll = (TextView) dialogView.findViewById(R.id.dialog_update_message_no_scroll);
        scrollView = (ScrollView) dialogView.findViewById(R.id.dialog_update_scroll);
        dialog_ll_checklayout = (LinearLayout) dialogView.findViewById(R.id.dialog_update_checkLayout);
        dialog_checkBox = (CheckBox) dialogView.findViewById(R.id.dialog_update_checkbox);
        // Registered before any text is set; any check change, whether the user's or the code's,
        // reaches the listener.
        dialog_checkBox.setOnCheckedChangeListener(this);
        negative_Btn = (TextView) dialogView.findViewById(R.id.dialog_update_btn_negative);
        positive_Btn = (TextView) dialogView.findViewById(R.id.dialog_update_btn_positive);

        //设置消息主体
        if (apkUpdateInfo != null) {
            if (!TextUtils.isEmpty(apkUpdateInfo.getContent())) {
                dialog_message.setText(apkUpdateInfo.getContent());
            }
            //设置不滚动消息
            if (!TextUtils.isEmpty(apkUpdateInfo.getContentNoScroll())) {
                dialog_message_no_sroll.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                dialog_message_no_sroll.setText(apkUpdateInfo.getContentNoScroll());
            } else {
                dialog_message_no_sroll.setVisibility(View.GONE);
            }
            //设置按钮
            if (TextUtils.isEmpty(apkUpdateInfo.getCancel())) {
                negative_Btn.setVisibility(View.GONE);
            } else {
                negative_Btn.setText(apkUpdateInfo.getCancel());
                negative_Btn.setOnClickListener(this);
            }

            if (TextUtils.isEmpty(apkUpdateInfo.getCertain())) {
                positive_Btn.setVisibility(View.GONE);
            } else {
                positive_Btn.setVisibility(View.VISIBLE);
                positive_Btn.setText(apkUpdateInfo.getCertain());
                positive_Btn.setOnClickListener(this);

            }
        }
        //返回视图
        return dialogView;
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // Combined with setCanceledOnTouchOutside(false) in onViewCreated, neither the back key
        // nor an outside tap closes the dialog; only the buttons do.
        mDialog.setCancelable(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        return mDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {
        // The listener is notified before dismiss, so it still runs while the dialog is attached.
        int vId = v.getId();
        if (vId == R.id.dialog_update_btn_negative) {
            //取消
            upDateVersionListener.cancel();
            dismiss();
        } else if (vId == R.id.dialog_update_btn_positive) {
            //确定
            upDateVersionListener.certain(isForceUpdate);
            dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        upDateVersionListener.checkBox(buttonView, isChecked);
    }


    public void setUpDateVersionListener(UpDateVersionDialogListener upDateVersionListener) {
        this.upDateVersionListener = upDateVersionListener;
    }

    /**
     * Read only when the confirm button is clicked, so it can be set at any time before that.
     */
    public void setIsForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

}
