package com.example.dhcommonlib.util;

import android.os.Environment;

import java.io.File;

/**
 * External storage paths. A path under /sdcard is taken relative to the real external storage.
 */
public class FileStorageUtil {
    private static final String SDCARD = "/sdcard";

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getCommonPath(String project, String fileName) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + project
                + File.separator + fileName;
    }

    /**
     * Creates the folder base + path; a null base means path is absolute.
     */
    public static boolean createFilePath(String base, String path) {
        String full = base == null ? path : base + path;
        if (full.startsWith(SDCARD)) {
            full = Environment.getExternalStorageDirectory().getAbsolutePath() + full.substring(SDCARD.length());
        }
        File dir = new File(full);
        return dir.exists() || dir.mkdirs();
    }
}
