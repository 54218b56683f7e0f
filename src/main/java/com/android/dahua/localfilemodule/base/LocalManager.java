/*
 * Lazily created process-wide holder of the host app package name, which stays
 * LocalConstant.Host_Apk_PackageName until setHostAppPackage replaces it.
 */
package com.android.dahua.localfilemodule.base;

public class LocalManager {

    private static LocalManager instance;

    private String hostAppPackage = LocalConstant.Host_Apk_PackageName;

    public static LocalManager getInstance(){
        if (instance == null){
            instance = new LocalManager();
        }
        return instance;
    }

    public String getHostAppPackage() {
        return hostAppPackage;
    }

    public void setHostAppPackage(String hostAppPackage) {
        this.hostAppPackage = hostAppPackage;
    }
}
