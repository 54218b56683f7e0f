package com.example.dhcommonlib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Versions of the app and of device protocols.
 */
public class VersionHelper {

    /**
     * Highest major number of the old device protocol.
     */
    private static final int OLD_PROTOCOL_MAJOR = 3;

    /**
     * @return versionName of the app's package, or "" when it cannot be read
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return versionCode of the app's package, or 0 when it cannot be read
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Whether a device speaks the new protocol: the first number in the version text (e.g. "4",
     * "v4.1") is above 3. Null, empty or number-less text counts as the old protocol.
     */
    public static boolean isNewDeviceProtocolVersion(String protocolVersion) {
        if (protocolVersion == null) {
            return false;
        }
        int i = 0;
        int n = protocolVersion.length();
        while (i < n && !Character.isDigit(protocolVersion.charAt(i))) {
            i++;
        }
        if (i == n) {
            return false;
        }
        long major = 0;
        while (i < n && Character.isDigit(protocolVersion.charAt(i)) && major <= Integer.MAX_VALUE) {
            major = major * 10 + Character.digit(protocolVersion.charAt(i), 10);
            i++;
        }
        return major > OLD_PROTOCOL_MAJOR;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
