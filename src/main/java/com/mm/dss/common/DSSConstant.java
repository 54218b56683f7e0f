/*
 * Holds app-wide constants: activity request and result codes, storage paths under external
 * storage, handler message codes, intent and preference keys, and the name, package and entry
 * activity of a separate local-file APK.
 */
package com.mm.dss.common;

import android.os.Environment;

import java.io.File;

/**
 * 系统常量类
 */
public class DSSConstant {
    /**
     * Request and result codes are distinct numbers, so one onActivityResult can tell the
     * searches, photo sources and device tree apart.
     */
    public static final int RequestCode_SearchFromMap = 101;
    public static final int ResultCode_FinishFromSearch = 102;
    public static final int RequestCode_PhotoFromCamera = 1001;
    public static final int RequestCode_PhotoFromAlbum = 1002;
    public static final int RequestCode_PhotoFromCrop = 1003;
    public static final int RequestCode_Device_Tree = 1004;

    // 地址配置
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DSSClient";
    /**
     * Each subpath begins with File.separator, so appending it to rootPath gives a full directory,
     * e.g. rootPath + apkPath ends in DSSClient/apk.
     */
    public static final String apkPath = File.separator + "apk";
    public static final String pluginPath = File.separator + "Plugin";
    public static final String LocalFilePath = File.separator + "LocalFile";

    /**
     * Message what values 0 to 3 for refreshing or initialising the device and channel lists.
     */
    public static final int Key_Handler_refresh_device_list = 0;
    public static final int Key_Handler_refresh_channel_list = 1;
    public static final int Key_Handler_init_device_list = 2;
    public static final int Key_Handler_init_channel_list = 3;


    public static final String Key_Guide_Load = "Key_Guide_Load";
    public static final String Key_Guide_FromAbout = "Key_Guide_FromAbout";

    /**
     * Query result codes 103 and 104 follow 101 and 102 above, so they do not collide with those
     * codes.
     */
    public static final int Map_Gis_Query_Success = 103;
    public static final int Map_Gis_Query_Failed = 104;
    public static final String Key_Map_ChannelEntity_Id = "Key_Map_ChannelEntity_Id";
    public static final String Key_Map_ChannelEntity = "Key_Map_ChannelEntity";
    public static final String Key_Message_Url = "Key_Message_Url";

    public static final String Key_Alarm_Scheme = "Key_Alarm_Scheme";
    public static final String Key_Alarm_Scheme_Id = "Key_Alarm_Scheme_Id";
    public static final String Key_Alarm_Scheme_Name = "Key_Alarm_Scheme_Name";
    public static final String Key_Map_Exist_Channel_Ids = "Key_Map_Exist_Channel_Ids";
    public static final String Key_Map_Trajectory_Enable = "Key_Map_Trajectory_Enable";
    public static final String Key_Grating_Map_Index = "Key_Grating_Map_Index";
    public static final String Key_Favorite_Folder_Name = "Key_Favorite_Folder_Name";
    public static final String Key_Device_GroupUuid = "Key_Device_GroupUuid";
    public static final String Key_Device_SearchContent = "Key_Device_SearchContent";

    /**
     * The APK file name, the package name used to look up the installed app, and the fully
     * qualified activity class used to launch it; the keys below it are string keys, not values.
     */
    public static final String LocalFile_Apk_Name = "DSS_LocalFile.apk";
    public static final String LocalFile_Apk_PackageName = "com.android.dahua.localfile";
    public static final String Local_File_Apk_Install = "Local_File_Apk_Install";
    public static final String LocalFile_Apk_SplashActivity = "com.android.dahua.localfilemodule.main.LocalFileActivity";
    public static final String LocalFile_Apk_HostAPP_Package_Name = "LocalFile_Apk_HostAPP_Package_Name";
    public static final String Local_File_Version="Local_File_Version";
}
