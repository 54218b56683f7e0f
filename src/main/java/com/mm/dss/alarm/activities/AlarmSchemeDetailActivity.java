/*
 * Shows one alarm scheme passed in by the caller and lets the user switch it on or off, view its
 * sources and remark, enlarge its name, or delete it. The scheme object arrives as a serialized
 * extra and is held in mCurrentAlarmScheme, which initData renders and which the switch,
 * navigation and delete paths all read. State changes and deletion run asynchronously through
 * SchemeModuleProxy, with a progress dialog shown before each call and dismissed in its handler. A
 * broadcast receiver, live from onCreate to onDestroy, reloads the scheme when another part of the
 * app reports that it was updated.
 */
package com.mm.dss.alarm.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.business.common.BaseHandler;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.exception.BusinessException;
import com.android.business.scheme.SchemeModuleProxy;
import com.android.business.scheme.entity.SchemeBroadCaseKey;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.android.commonlib.widget.ContentDetailDialog;
import com.mm.android.commonlib.widget.SelectModeDialog;
import com.mm.dss.R;
import com.mm.dss.common.DSSErrorCode;

public class AlarmSchemeDetailActivity extends BaseActivity implements
        CommonTitle.OnTitleClickListener, View.OnClickListener {
    private CommonTitle title_scheme_detail;
    private ImageView img_scheme_switch;
    private LinearLayout layout_scheme_remark_channel;
    private LinearLayout layout_scheme_remark_msg;
    private TextView btn_scheme_plan_delete;
    private TextView tx_scheme_name;
    private TextView tx_remark_channel;

    /**
     * Scheme being shown; it is replaced wholesale when an update broadcast names it, and its
     * status field is rewritten after a successful switch so the delete check sees the new state.
     */
    public SchemeBaseInfo mCurrentAlarmScheme;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy; the null check there covers
     * a destroy that happens before registration.
     */
    private SchemeBroadcastReceiver mReceiver;
    /**
     * Built on the first delete tap and kept, so later taps reuse the same dialog and its
     * listener.
     */
    private SelectModeDialog mSelectModeDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initData, which dereferences it to fill the name and switch.
        mCurrentAlarmScheme = (SchemeBaseInfo) getIntent().getSerializableExtra("Key_Alarm_Scheme");
        setContentView(R.layout.alarm_scheme_detail_layout);
        initView();
        initListener();
        initData();
        registerBroadcast();
    }

    private void initView() {
        title_scheme_detail = (CommonTitle) findViewById(R.id.title_scheme_detail);
        img_scheme_switch = (ImageView) findViewById(R.id.img_scheme_switch);
        layout_scheme_remark_channel = (LinearLayout) findViewById(R.id.layout_scheme_remark_channel);
        layout_scheme_remark_msg = (LinearLayout) findViewById(R.id.layout_scheme_remark_msg);
        btn_scheme_plan_delete = (TextView) findViewById(R.id.btn_scheme_plan_delete);
        tx_scheme_name = (TextView) findViewById(R.id.tx_scheme_name);
        tx_remark_channel = (TextView) findViewById(R.id.tx_remark_channel);
    }

    private void initListener() {
        title_scheme_detail.setOnTitleClickListener(this);

        img_scheme_switch.setOnClickListener(this);
        btn_scheme_plan_delete.setOnClickListener(this);
        layout_scheme_remark_channel.setOnClickListener(this);
        layout_scheme_remark_msg.setOnClickListener(this);
        tx_scheme_name.setOnClickListener(this);
    }

    private void initData() {
        tx_scheme_name.setText(mCurrentAlarmScheme.getSchemeName());
        // Status 1 counts as on; the switch's selected state mirrors it and later decides which
        // state changeSchemeState asks for.
        img_scheme_switch.setSelected(mCurrentAlarmScheme.getStatus() == 1);
    }

    private void registerBroadcast() {
        mReceiver = new SchemeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // All three actions are delivered, but the receiver acts only on SCHEME_UPDATE; the other
        // two fall through its switch with no effect.
        filter.addAction("SCHEME_UPDATE");
        filter.addAction("SCHEME_ADD");
        filter.addAction("SCHEME_DEL");
        registerReceiver(mReceiver, filter);
    }

    private void updateSchemeEvent(int schemeId) {
        // Ignores updates for other schemes; a broadcast with no id extra arrives as 0 and only
        // matches a scheme whose db id is 0.
        if (mCurrentAlarmScheme.getDbId() == schemeId) {
            try {
                // Refetches the latest copy; if the lookup throws, the stack trace is printed and
                // the screen keeps the old data.
                SchemeBaseInfo info = SchemeModuleProxy.getInstance().getSchemeBaseInfo(schemeId);
                if (info != null) {
                    mCurrentAlarmScheme = info;
                    initData();
                    toast(String.format(getString(R.string.alarm_scheme_status_changed_by_other),info.getSchemeName()));
                }
            } catch (BusinessException businessException) {
                businessException.printStackTrace();
            }
        }
    }

    private void changeSchemeState() {
        showProgressDialog();
        // Requests the opposite of what the switch shows: a selected (on) switch asks for CLOSE,
        // an unselected one for OPEN.
        SchemeModuleProxy.getInstance().asynSwitchSchemeState(mCurrentAlarmScheme.getDbId(), img_scheme_switch.isSelected() ? AlarmSchemeDetail.SchemeStateEnum.CLOSE : AlarmSchemeDetail.SchemeStateEnum.OPEN, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                if(msg.what == 1){
                    // The switch is flipped only on success (what == 1), and the status is then
                    // derived from the flipped switch: selected becomes 1, unselected becomes 0.
                    img_scheme_switch.setSelected(!img_scheme_switch.isSelected());
                    mCurrentAlarmScheme.setStatus(!img_scheme_switch.isSelected() ? 0 : 1);
                }else {
                    String errorStr ="";
                    // Error code 9001 gets its own string resource; every other code is turned
                    // into text by DSSErrorCode.
                    if(msg.arg1 == 9001){
                        errorStr = getString(R.string.timeplate_null);
                    }else {
                        errorStr = DSSErrorCode.getErrorDesc(msg.arg1);
                    }
                    toast(errorStr);
                }
            }
        });
    }

    private void gotoDeviceList() {
        Intent intent = new Intent();
        // Only the db id is passed; AlarmSchemeDevicesActivity loads the scheme's sources from it.
        intent.putExtra("Key_Alarm_Scheme_Id", mCurrentAlarmScheme.getDbId());
        intent.setClass(this, AlarmSchemeDevicesActivity.class);
        startActivity(intent);
    }

    private void gotoSchemeRemark() {
        Intent intent = new Intent();
        // The whole scheme is passed under the same key this screen reads; without the name flag
        // the remark screen shows the description.
        intent.putExtra("Key_Alarm_Scheme", mCurrentAlarmScheme);
        intent.setClass(this, AlarmSchemeRemarkActivity.class);
        startActivity(intent);
    }

    private void gotoSchemeNameDetail() {
        ContentDetailDialog contentDetailDialog = ContentDetailDialog.getInstance(mCurrentAlarmScheme.getSchemeName());
        contentDetailDialog.show(getSupportFragmentManager(), "ContentDetailDialog");
    }

    private void deleteScheme() {
        if (mSelectModeDialog == null) {
            mSelectModeDialog = SelectModeDialog.newInstance();
            mSelectModeDialog.setOnItemClickListener(new SelectModeDialog.OnItemClickListener() {
                @Override
                public void onClickDelete() {
                    // Status 1 blocks deletion, so the user must switch the scheme off first; only
                    // a closed scheme reaches the async delete.
                    if (mCurrentAlarmScheme == null) {
                        toast(R.string.alarm_scheme_delete_error);
                    } else {
                        if (mCurrentAlarmScheme.getStatus() == 1) {
                            toast(R.string.alarm_scheme_delete_failed_because_of_not_close);
                        } else {
                            showProgressDialog();
                            SchemeModuleProxy.getInstance().asynDelScheme(mCurrentAlarmScheme.getDbId(), new BaseHandler() {
                                @Override
                                public void handleBusiness(Message msg) {
                                    dissmissProgressDialog();
                                    if (msg.what == 1) {
                                        toast(R.string.alarm_scheme_delete_success);
                                        // On success the screen closes, because the scheme it
                                        // shows no longer exists.
                                        finish();
                                    } else {
                                        String parentErrStr = DSSErrorCode.getErrorDesc(msg.arg1);
                                        toast(parentErrStr);
                                    }
                                }
                            });
                        }
                    }

                }

                @Override
                public void onClickCancel() {

                }
            });
        }
        // Avoids showing the same fragment twice when the delete button is tapped again while the
        // dialog is already up.
        if (!mSelectModeDialog.isAdded() && !mSelectModeDialog.isShowing()) {
            mSelectModeDialog.show(getSupportFragmentManager(), mSelectModeDialog.getTag());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            // Title element 0 closes the screen; other ids are ignored.
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_scheme_switch:
                changeSchemeState();
                break;
            case R.id.tx_scheme_name:
                gotoSchemeNameDetail();
                break;
            case R.id.layout_scheme_remark_channel:
                gotoDeviceList();
                break;
            case R.id.layout_scheme_remark_msg:
                gotoSchemeRemark();
                break;
            case R.id.btn_scheme_plan_delete:
                deleteScheme();
                break;
        }
    }

    class SchemeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dispatches on the action string; the scheme id travels under
            // SchemeBroadCaseKey.KEY_SCHEME_UPDATE.
            switch (intent.getAction()) {
                case "SCHEME_UPDATE":
                    int schemeId = intent.getIntExtra(SchemeBroadCaseKey.KEY_SCHEME_UPDATE, 0);
                    updateSchemeEvent(schemeId);
                    break;
            }

        }
    }

}
