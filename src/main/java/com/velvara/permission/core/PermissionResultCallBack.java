package com.velvara.permission.core;

/**
 * The outcome of one permission request.
 */
public interface PermissionResultCallBack {

    /** Every permission asked for is granted. */
    void onPermissionGranted();

    /** Some were denied; neverAskDenyPermissions are those that the system will not ask for again. */
    void onPermissionDenied(String[] denyPermissions, String[] neverAskDenyPermissions);

    /** Some were denied, and each of them may still be asked for again. */
    void onRationalShowDenied(String[] denyPermissions);
}
