/*
 * Holds the result of an app version check: the latest version, its update text and the package
 * url, each null until set.
 */
package com.android.business.entity;

public class AppVersionInfo {

    private String lastVersion;
    private String updateInfo;
    /**
     * Has a setter but no getter in this class, so the url is written here and not read.
     */
    private String apkUrl;

    public AppVersionInfo() {
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
