/*
 * Shows the about screen with the installed version name and checks PgyUpdateManager for a newer
 * build twice: silently when the screen opens, and again when the user taps the check-version row.
 * A silent check can only reveal the new-version indicator. A user check also parses the result
 * into apkUrl and lastVersion, compares it with the installed version code, and shows an update
 * dialog if the build is newer. Confirming that dialog calls certain(), which starts
 * UpdateDownService with those two fields. Each register in getVersionInfo is undone by the
 * unregister in onDestroy.
 */
package com.mm.dss.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.business.entity.AppVersionInfo;
import com.example.dhcommonlib.util.VersionHelper;
import com.mm.android.commonlib.base.BaseActivity;
import com.mm.android.commonlib.base.entity.ApkUpdateDialogEntity;
import com.mm.android.commonlib.title.CommonTitle;
import com.mm.android.commonlib.widget.UpDateVersionDialog;
import com.mm.dss.R;
import com.mm.dss.app.service.UpdateDownService;
import com.mm.dss.login.GuideActivity;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements
        View.OnClickListener,
        CommonTitle.OnTitleClickListener, UpDateVersionDialog.UpDateVersionDialogListener {

    public static final String TAG = AboutActivity.class.getSimpleName();

    private CommonTitle title_about;
    private LinearLayout ll_about_version_history, ll_about_check_version, ll_guide;
    private TextView tx_version_icon;
    private TextView tx_about_version;
    /**
     * Set only by parseVersionJson during a user-started check and read by certain(). While both
     * are null, certain() starts no download.
     */
    private String apkUrl;
    private String lastVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);
        initViews();
        initEvents();
        initData();
    }

    private void initData() {
        // Fills the format string with the version name and a fixed integer, then runs the startup
        // check with isFromUser false, so no toast or dialog can appear.
        tx_about_version.setText(String.format(getString(R.string.about_current_version), VersionHelper.getVersionName(AboutActivity.this), Integer.valueOf(20181108)));
        getVersionInfo(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the listener registered by getVersionInfo; every getVersionInfo call registers
        // again.
        PgyUpdateManager.unregister();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void checkBox(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void certain(boolean isForceUpdate) {

        toast(R.string.main_force_update_tip);
        if(isForceUpdate){
            if(!TextUtils.isEmpty(apkUrl) && !TextUtils.isEmpty(lastVersion)){
                startUpdateDownService(apkUrl,lastVersion);
                finish();
            }
        }else{
            if(!TextUtils.isEmpty(apkUrl) && !TextUtils.isEmpty(lastVersion)){
                startUpdateDownService(apkUrl,lastVersion);
            }
        }
    }


    private void initViews() {
        title_about = (CommonTitle) findViewById(R.id.title_about);
        ll_about_version_history = (LinearLayout) findViewById(R.id.ll_about_version_history);
        ll_about_check_version = (LinearLayout) findViewById(R.id.ll_about_check_version);
        ll_guide = (LinearLayout)findViewById(R.id.ll_guide);
        tx_version_icon = (TextView) findViewById(R.id.tx_version_icon);
        tx_about_version = (TextView) findViewById(R.id.tx_about_version);
    }

    private void initEvents() {
        title_about.setOnTitleClickListener(this);
        ll_about_version_history.setOnClickListener(this);
        ll_about_check_version.setOnClickListener(this);
        ll_guide.setOnClickListener(this);
    }

    /**
     * Both callbacks dismiss the progress dialog. Only a user check (isFromUser true) gets the
     * no-update toast or has its result parsed.
     */
    private void getVersionInfo(final boolean isFromUser) {
        PgyUpdateManager.register(this, getString(R.string.about_version_provider), new UpdateManagerListener() {
            @Override
            public void onNoUpdateAvailable() {
                dissmissProgressDialog();
                if (isFromUser) {
                    toast(R.string.about_no_version);
                }
                Log.i(TAG, "Version Updatehas no new version");
            }

            @Override
            public void onUpdateAvailable(String result) {
                dissmissProgressDialog();
                // The indicator appears whenever an update is reported, including on the silent
                // startup check.
                tx_version_icon.setVisibility(View.VISIBLE);
                if (isFromUser) {
                    parseVersionJson(result);
                }
            }
        });
    }

    /**
     * Acts only when "code" is "0" and reads downloadURL, versionCode and releaseNote from "data".
     * Any other code does nothing. A missing key throws JSONException, which is only printed, so
     * no dialog appears.
     */
    private void parseVersionJson(String result) {
        try {
            JSONObject jsonData = new JSONObject(result);
            if ("0".equals(jsonData.getString("code"))) {
                JSONObject jsonObject = jsonData.getJSONObject("data");
                apkUrl = jsonObject.getString("downloadURL");
                lastVersion = jsonObject.getString("versionCode");
                String updateInfo = jsonObject.getString("releaseNote");
                Log.i(TAG, "Version Update" + "has new version" + "apkUrl:  " + apkUrl + "lastVersion" + lastVersion + "updateInfo" + updateInfo);
                AppVersionInfo info = new AppVersionInfo();
                info.setApkUrl(apkUrl);
                info.setLastVersion(lastVersion);
                info.setUpdateInfo(updateInfo);
                showUpdateDialog(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(AppVersionInfo appVersionInfo) {
        // versionCode must be a numeric string. Integer.valueOf throws NumberFormatException
        // otherwise, and nothing here catches it. For example, installed 120 against server 121
        // shows the dialog, while 121 against 121 shows the toast.
        int lastVersion = Integer.valueOf(appVersionInfo.getLastVersion());
        int currentVersion = VersionHelper.getVersionCode(getApplicationContext());
        if (currentVersion >= lastVersion) {

            toast(R.string.common_no_version_default_content);
        } else {

            ApkUpdateDialogEntity apkUpdateDialogEntity = new ApkUpdateDialogEntity();
            apkUpdateDialogEntity.setNextShow(true);
            apkUpdateDialogEntity.setTitle(getString(R.string.setting_new_version) + appVersionInfo.getLastVersion());
            apkUpdateDialogEntity.setContent(appVersionInfo.getUpdateInfo());
            apkUpdateDialogEntity.setCancel(getString(R.string.setting_version_update_tomorrow));
            apkUpdateDialogEntity.setCertain(getString(R.string.setting_version_now_update));

            // The dialog is not forced and reports back to this activity, so confirm reaches
            // certain() and cancel reaches the empty cancel().
            UpDateVersionDialog upDateVersionDialog = UpDateVersionDialog.instance(apkUpdateDialogEntity);
            upDateVersionDialog.setIsForceUpdate(false);
            upDateVersionDialog.setUpDateVersionListener(this);
            upDateVersionDialog.show(getSupportFragmentManager(), "UpDateVersionDialog");
        }
    }

    /**
     * Hands the download URL and the version string to UpdateDownService as intent extras.
     */
    private void startUpdateDownService(String uri, String lastVersionInfo) {
        Intent intent = new Intent();
        intent.putExtra("URL", uri);
        intent.putExtra("", lastVersionInfo);
        intent.setClass(getApplicationContext(), UpdateDownService.class);
        startService(intent);
    }

    private void gotoGuideActivity(){
        // Flags the launch with Key_Guide_FromAbout set to true.
        startActivity(new Intent(this,GuideActivity.class).putExtra("Key_Guide_FromAbout",true));
    }

    @Override
    public void onClick(View view) {

        int viewID = view.getId();
        switch (viewID) {

            case R.id.ll_about_check_version:
                // The progress dialog stays up until one of the listener callbacks in
                // getVersionInfo dismisses it.
                showProgressDialog(R.string.setting_version_query);
                getVersionInfo(true);
                break;
            case R.id.ll_guide:
                gotoGuideActivity();
                break;

            default:
                break;
        }

    }

    @Override
    public void onCommonTitleClick(int id) {
        // Title id 0 closes the screen; other ids are ignored.
        if (id == 0) {
            finish();
        }
    }
}
