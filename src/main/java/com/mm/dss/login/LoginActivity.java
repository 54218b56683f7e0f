/*
 * Shows the configured host and the cached user name. On the login button it checks the host, then
 * the user name, then the password, before calling asynLoginMd5. Success opens MainActivity and
 * finishes this screen; failure shows the text DSSErrorCode gives for msg.arg1.
 */
package com.mm.dss.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.exception.BusinessException;
import com.android.business.user.UserModuleProxy;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.dss.R;
import com.mm.dss.common.DSSErrorCode;
import com.mm.dss.common.DSSHandler;
import com.mm.dss.main.MainActivity;

/**
 * Login: the server in use (changed through LoginConfigActivity), the last user name, and a login
 * with user name and password that opens MainActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView mServerTxt;
    private EditText mUserNameEdit;
    private EditText mPasswordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startup_login_activity);
        mServerTxt = (TextView) findViewById(R.id.login_server_txt);
        mUserNameEdit = (EditText) findViewById(R.id.login_username_edit);
        mPasswordEdit = (EditText) findViewById(R.id.login_password_edit);
        // The base-class helper wires both the server row and the login button to onClick.
        setOnClickListener(this, findViewById(R.id.login_server_layout), findViewById(R.id.login_btn));
        try {
            // If the cached name cannot be read, the field stays empty.
            mUserNameEdit.setText(UserModuleProxy.instance().getCacheUserName(this));
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a host set in LoginConfigActivity shows on return.
        mServerTxt.setText(getHost());
    }

    /**
     * Returns null when the environment cannot be read; callers treat that like an empty host.
     */
    private String getHost() {
        try {
            return CommonModuleProxy.getInstance().getEnvironmentInfo().getHost();
        } catch (BusinessException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_server_layout:
                // hide_back is true when no host is set yet.
                startActivity(new Intent(this, LoginConfigActivity.class)
                        .putExtra("hide_back", TextUtils.isEmpty(getHost())));
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    private void login() {
        // The user name is trimmed, but the password is taken as typed, spaces included.
        String userName = mUserNameEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(getHost())) {
            toast(R.string.login_server_empty_warning);
        } else if (TextUtils.isEmpty(userName)) {
            toast(R.string.login_username_empty_warning);
        } else if (TextUtils.isEmpty(password)) {
            toast(R.string.login_password_empty_warning);
        } else {
            showProgressDialog();
            // The progress dialog is closed on every result before the code branches.
            UserModuleProxy.instance().asynLoginMd5(userName, password, new DSSHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing this screen means back from MainActivity does not return here.
                        finish();
                    } else {
                        // msg.arg1 carries the business error code.
                        toast(DSSErrorCode.getErrorDesc(msg.arg1));
                    }
                }
            });
        }
    }
}
