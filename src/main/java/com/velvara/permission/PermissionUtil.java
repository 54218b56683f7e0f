/*
 * Runs the runtime permission request flow on top of PermissionChecker. requestPermissions hands
 * the permissions to the checker and turns its three callbacks into dialogs and listener calls. If
 * everything is granted, the listener hears it directly. If some permissions can still be
 * requested, a rationale dialog offers to request them again. If some are denied for good, a
 * dialog offers to open the app settings page. getDenyPermissionNames turns denied permission
 * strings into readable group names for the dialog messages.
 */
package com.velvara.permission;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.velvara.permission.core.PermissionChecker;
import com.velvara.permission.core.PermissionResultCallBack;
import com.smart.permission.R;

import java.util.Arrays;
import java.util.List;

/**
 * 安卓权限申请处理
 */

public class PermissionUtil {
    /**
     * Used only by getDenyPermissionNames to load strings. It is set at the start of each
     * requestPermissions call, so that call must run before any dialog builds its message.
     */
    private Context mApplicationContext;
    /**
     * Receives the outcome of each dialog choice; the constructor marks it non-null.
     */
    private OnPermissionRequestListener mListener;

    public PermissionUtil(@NonNull OnPermissionRequestListener listener) {
        mListener = listener;
    }

    /**
     * Request permissions.
     */
    public void requestPermissions(final Context context, String[] permissions) {
        mApplicationContext = context.getApplicationContext();
        // Dialogs are built on the caller's context rather than the application context, because
        // an AlertDialog needs an activity window.
        final Context activity = context;
        PermissionChecker.getInstance().request(context, permissions, 6, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                mListener.onPermissionGranted();
            }

            @Override
            public void onPermissionDenied(final String[] denyPermissions, String[] neverAskDenyPermissions) {
                // The dialog cannot be dismissed without a button, and each button ends in one
                // listener call. The message names only the permissions that can no longer be
                // requested, not every denied one.
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.permission_title_setting)
                        .setMessage(String.format(activity.getString(R.string.permission_request_due_to_reject_never), getDenyPermissionNames(neverAskDenyPermissions))) // 权限申请被拒绝后跳转系统设置页授权
                        .setPositiveButton(R.string.permission_apply_setting, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opening settings can fail; a false result shows a toast and is
                                // still passed to onPermissionSetting so the caller can react.
                                boolean isSuccess = PermissionChecker.getInstance().startAppSettings(activity);
                                if (!isSuccess) {
                                    Toast.makeText(activity, R.string.permission_failed_by_rom, Toast.LENGTH_LONG).show();
                                }

                                mListener.onPermissionSetting(isSuccess);
                            }
                        })
                        .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mListener.onPermissionDenied();
                            }
                        })
                        .show();
            }

            // Reached for permissions that were refused but can still be requested again.
            @Override
            public void onRationalShowDenied(final String[] denyPermissions) {
                // 权限申请被拒绝，还可继续申请
                new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.permission_title_description)
                        .setMessage(String.format(activity.getString(R.string.permission_request_due_to_reject), getDenyPermissionNames(denyPermissions))) // 权限申请说明
                        .setPositiveButton(R.string.permission_apply_request, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Restarts the whole flow with only the denied subset, so the user
                                // can go round this dialog repeatedly until they grant or cancel.
                                requestPermissions(activity, denyPermissions); // 重新申请权限
                            }
                        })
                        .setNegativeButton(R.string.permission_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mListener.onPermissionDenied();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Get deny permission names.
     */
    private String getDenyPermissionNames(String[] denyPermissions) {
        // Each group name is appended at most once and in a fixed order (calendar, camera,
        // contacts and so on), whatever the order or repetition in the input. An empty array gives
        // an empty string.
        List<String> denyPermissionList = Arrays.asList(denyPermissions);
        StringBuilder permissionNames = new StringBuilder();

        // Follows Android's permission groups: any one member permission adds the group's name.
        if (denyPermissionList.contains(Manifest.permission.READ_CALENDAR)
                || denyPermissionList.contains(Manifest.permission.WRITE_CALENDAR)) {
            permissionNames.append(mApplicationContext.getString(R.string.permission_calendar));
        }

        if (denyPermissionList.contains(Manifest.permission.CAMERA)) {
            permissionNames.append(mApplicationContext.getString(R.string.permission_camera));
        }

        if (denyPermissionList.contains(Manifest.permission.READ_CONTACTS)
                || denyPermissionList.contains(Manifest.permission.WRITE_CONTACTS)
                || denyPermissionList.contains(Manifest.permission.GET_ACCOUNTS)) {
            permissionNames.append(mApplicationContext.getString(R.string.permission_contacts));
        }

        if (denyPermissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                || denyPermissionList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionNames.append(mApplicationContext.getString(R.string.permission_location));
        }

        if (denyPermissionList.contains(Manifest.permission.RECORD_AUDIO)) {
            permissionNames.append(mApplicationContext.getString(R.string.permission_microphone));
        }

        if (denyPermissionList.contains(Manifest.permission.READ_PHONE_STATE)
                || denyPermissionList.contains(Manifest.permission.CALL_PHONE)
                || denyPermissionList.contains(Manifest.permission.READ_CALL_LOG)
                || denyPermissionList.contains(Manifest.permission.WRITE_CALL_LOG)
                || denyPermissionList.contains("android.permission.USE_SIP")
                || denyPermissionList.contains(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            permissionNames.append(mApplicationContext.getString(R.string.permission_phone));
        }

        if (denyPermissionList.contains(Manifest.permission.BODY_SENSORS)) {
            permissionNames.append(mApplicationContext.getString(R.string.permission_sensors));
        }

        if (denyPermissionList.contains(Manifest.permission.SEND_SMS)
                || denyPermissionList.contains(Manifest.permission.RECEIVE_SMS)
                || denyPermissionList.contains(Manifest.permission.READ_SMS)
                || denyPermissionList.contains(Manifest.permission.RECEIVE_WAP_PUSH)
                || denyPermissionList.contains(Manifest.permission.RECEIVE_MMS)) {
            permissionNames.append(mApplicationContext.getString(R.string.permission_sms));
        }

        if (denyPermissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                || denyPermissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionNames.append(mApplicationContext.getString(R.string.permission_storage));
        }

        // 去掉最后一个分隔符
        int separatorIndex = permissionNames.lastIndexOf("、");
        // Deletes only the last occurrence of the separator. For example, "A、B、" becomes "A、B". If
        // no appended name contains the separator, the string is returned as built.
        if (separatorIndex >= 0) {
            permissionNames.deleteCharAt(separatorIndex);
        }

        return permissionNames.toString();
    }

    /**
     * Reports the final outcome. onPermissionSetting says whether the settings page could be
     * opened, and onPermissionDenied fires when the user cancels either dialog.
     */
    public interface OnPermissionRequestListener {
        /**
         * Permission granted.
         */
        void onPermissionGranted();

        /**
         * Permission denied.
         */
        void onPermissionDenied();

        /**
         * App settings.
         */
        void onPermissionSetting(boolean success);
    }
}
