/*
 * Shows a single text field for a scheme passed as the "Key_Alarm_Scheme" extra: by default its
 * description, or its name with a name title when the "Key_Alarm_Scheme_Name" flag is true.
 */
package com.mm.dss.alarm.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.android.business.entity.SchemeBaseInfo;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.dss.R;

public class AlarmSchemeRemarkActivity extends BaseActivity implements
        CommonTitle.OnTitleClickListener {
    private CommonTitle title_scheme_remark;
    private TextView tx_remark_msg;

    private boolean isFromSchemeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_alarm_scheme_remarkmsg);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        title_scheme_remark = (CommonTitle) findViewById(R.id.title_scheme_remark);
        tx_remark_msg = (TextView) findViewById(R.id.tx_remark_msg);
    }

    private void initListener() {
        title_scheme_remark.setOnTitleClickListener(this);
    }

    private void initData() {
        SchemeBaseInfo mSchemeBaseInfo = (SchemeBaseInfo) getIntent().getSerializableExtra("Key_Alarm_Scheme");
        // The flag defaults to false; AlarmSchemeDetailActivity opens this screen without it, so
        // from there the description is shown.
        isFromSchemeName = getIntent().getBooleanExtra("Key_Alarm_Scheme_Name", false);
        // With no scheme extra, both the title and the text are left as laid out.
        if (mSchemeBaseInfo != null) {
            if (isFromSchemeName) {
                title_scheme_remark.setTitle(getString(R.string.alarm_scheme_name));
                tx_remark_msg.setText(mSchemeBaseInfo.getSchemeName());
            } else {
                tx_remark_msg.setText(mSchemeBaseInfo.getDesc());
            }
        }

    }


    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }
}
