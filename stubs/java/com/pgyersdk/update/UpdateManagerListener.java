package com.pgyersdk.update;

/**
 * Stand-in for the pgyer update SDK (not served): what PgyUpdateManager reports to its caller.
 */
public abstract class UpdateManagerListener {
    public abstract void onNoUpdateAvailable();

    /** @param result the update server's answer, {"code":"0","data":{"downloadURL","versionCode","releaseNote"}} */
    public abstract void onUpdateAvailable(String result);
}
