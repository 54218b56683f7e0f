/*
 * Shows the startup screen, takes optional login credentials from the launching intent, then runs
 * a chain of runtime permission requests before choosing the guide, login or main screen. onCreate
 * posts a zero-delay message, and the handler starts the chain with location and microphone.
 * Either outcome of that request moves on to phone state, then storage, and only a granted storage
 * request reaches initData. When the permission helper reports the settings path, toSetting is set
 * so onResume restarts from the phone-state step. A refused phone-state or storage request, a
 * failed IMEI setup, or the back key ends the task and kills the process.
 */
package com.mm.dss.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.business.common.BaseHandler;
import com.android.business.common.CommonModuleProxy;
import com.android.business.exception.BusinessException;
import com.android.business.user.UserModuleProxy;
import com.velvara.permission.PermissionUtil;
import com.velvara.permission.constant.PermissionConstant;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.dss.R;
import com.mm.dss.common.DSSErrorCode;
import com.mm.dss.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Message code matched in the handler, not a duration; onCreate posts it with a delay of 0.
     */
    private static final int SLEEP_TIME = 1001;
    /**
     * Set only when both user name and password arrive non-empty; otherwise both stay null and
     * initData leaves the stored user untouched.
     */
    private String mUserName;
    private String mPassword;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // If the activity is already finishing when the queued message runs, the permission
            // chain is skipped so no request starts on a closing screen.
            if (isFinishing()) {
                return false;
            }
            switch (msg.what) {
                case SLEEP_TIME:
                    requestAllPermissions();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String username = intent.getStringExtra("username");
            String password = intent.getStringExtra("password");
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                mUserName = username;
                mPassword = password;
            }
            // The URI pair is read after the extras, so when both carry a complete pair the values
            // from the link replace the extras.
            String scheme = intent.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String userName = uri.getQueryParameter("username");
                    String pAssword = uri.getQueryParameter("password");
                    // Both query values must be non-empty; a link with only a user name keeps
                    // whatever pair the extras supplied.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pAssword)) {
                        mUserName = userName;
                        mPassword = pAssword;
                    }
                }
            }
        }
        setContentView(R.layout.startup_splash_activity);
        // Even with zero delay the message is handled from the queue after onCreate returns, so
        // the layout is already set when the permission dialogs appear.
        mHandler.sendEmptyMessageDelayed(SLEEP_TIME,0);
    }

    private void initData() {
        // A missing key reads as false, so a first run goes to the guide and skips both the
        // credential update and the first-login check.
        if (!PreferencesHelper.getInstance(this).getBoolean("Key_Guide_Load", false)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            try {
                if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassword)) {
                    UserModuleProxy.instance().setNewUserNameAndPassword(mUserName, mPassword);
                }
            } catch (BusinessException e) {
                // A failed credential update is only logged; the first-login check below still
                // runs with whatever user is stored.
                e.printStackTrace();
            }

            UserModuleProxy.instance().asynCheckFirstLogin(new BaseHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    // what 1 means success with a Boolean in obj; true sends the user to login,
                    // false to the main screen; any other what goes to login and toasts the
                    // description of the code in arg1.
                    if (msg.what == 1) {
                        boolean isFirstLogin = (boolean) msg.obj;
                        if (!isFirstLogin) {
                            gotoMainActivity();
                        } else {
                            gotoLoginActivity();
                            overridePendingTransition(0, 0);
                            finish();
                        }
                    } else {
                        gotoLoginActivity();
                        String strError = DSSErrorCode.getErrorDesc(msg.arg1);
                        toast(strError);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Does not finish the splash screen; each caller disables the transition and finishes itself.
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Set by any permission callback that reports the settings path; read once in onResume.
     */
    private boolean toSetting;
    @Override
    protected void onResume() {
        super.onResume();
        if(toSetting){
            // Cleared before retrying, so each return from settings retries once unless the helper
            // reports the settings path again.
            toSetting=false;
            initIMEI();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void requestAllPermissions() {
        // Both outcomes continue to the phone-state request, so location and microphone never
        // block startup.
        PermissionUtil permissionUtil=new PermissionUtil(new PermissionUtil.OnPermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                initIMEI();
            }

            @Override
            public void onPermissionDenied() {
                initIMEI();
            }

            @Override
            public void onPermissionSetting(boolean isForce) {
                toSetting=true;
            }
        });
        List<String> permissionList=new ArrayList<>();
        // The two permission groups are merged into one array so they go out in a single request.
        permissionList.addAll(Arrays.asList(PermissionConstant.LOCATION));
        permissionList.addAll(Arrays.asList(PermissionConstant.MICROPHONE));
        permissionUtil.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]));
    }
    @SuppressLint("MissingPermission")
    private void initIMEI(){
        PermissionUtil permissionUtil=new PermissionUtil(new PermissionUtil.OnPermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                initStoragePermission();
            }

            @Override
            public void onPermissionDenied() {
                toast(R.string.no_imei_exit);
                exit();
            }

            @Override
            public void onPermissionSetting(boolean isForce) {
                toSetting=true;
            }
        });
        // Refusing phone state shows a message and exits; granting moves on to storage.
        permissionUtil.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"});
    }
    private void initStoragePermission(){
        PermissionUtil permissionUtil=new PermissionUtil(new PermissionUtil.OnPermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                // IMEI setup runs only after storage is granted; any exception from it or from
                // initData shows the no-IMEI message and exits.
                try {
                    CommonModuleProxy.getInstance().initIMEI(SplashActivity.this);
                    initData();
                }catch (Exception e){
                    e.printStackTrace();
                    toast(R.string.no_imei_exit);
                    exit();
                }

            }

            @Override
            public void onPermissionDenied() {
                toast(R.string.no_storage_permission_exit);
                exit();
            }

            @Override
            public void onPermissionSetting(boolean isForce) {
                toSetting=true;
            }
        });
        permissionUtil.requestPermissions(this, PermissionConstant.STORAGE);
    }
    private void exit(){
        // From API 21 the task is also removed from recents before the process is ended.
        if(Build.VERSION.SDK_INT>=21){
            finishAndRemoveTask();
        }else{
            finish();
        }
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling finishes the screen first, then the process is ended as on any
        // refused permission.
        exit();
    }
}
