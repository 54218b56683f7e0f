/*
 * Holds shared keys, paths and codes for the local-file module. These are intent extra keys, the
 * photo and video folders under external storage's DCIM directory, a default host package name,
 * four operation modes, and request/result codes.
 */
package com.android.dahua.localfilemodule.base;

import android.os.Environment;

import java.io.File;

public class LocalConstant {

    public static final String MEDIA_FIRST_POSITION = "media_first_position";

    public static final String MEDIA_PATH_ARRAY = "media_path_array";

    public static final String Intent_Key_Video_Path = "Key_Local_Video_Path";

    public static final String Intent_Key_New_Capture_Counts = "Intent_Key_New_Capture_Counts";

    /**
     * Built once when the class loads and ends with a separator, so a file name can be appended
     * directly; a storage root of /sdcard gives /sdcard/DCIM/Pictures/.
     */
    public static final String Photo_File_Path =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM"
                    + File.separator + "Pictures" + File.separator;

    public static final String Video_File_Path =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM"
                    + File.separator + "Records" + File.separator;

    public static final String Host_Apk_PackageName = "com.mm.dss";
    public static final String Host_Apk_SplashActivity = "com.android.dahua.dhplaymodule.playback.PlayBackLocalActivity";

    public static final String LocalFile_Apk_HostAPP_Package_Name = "LocalFile_Apk_HostAPP_Package_Name";

    /**
     * Four distinct mode values, 0 to 3.
     */
    public static final int LOCAL_NORMAL = 0;
    public static final int LOCAL_EXPORT = 1;
    public static final int LOCAL_SHARE = 2;
    public static final int LOCAL_DELETE = 3;

    /**
     * Request codes 4, 32 and 8 and result codes 3 and 16 are all distinct, so a result handler
     * can tell them apart.
     */
    public static final int Request_Share_Event = 0x4;

    public static final int Request_App_Local_Playback = 0x20;
    public static final int Result_App_Local_Playback = 0x3;

    public static final int Request_From_Detail = 0x8;
    public static final int Result_Delete_Event_From_Detail = 0x10;
}
