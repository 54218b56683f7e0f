package com.android.dahua.dhplaymodule.utils;

import com.android.dahua.localfilemodule.base.LocalConstant;
import com.example.dhcommonlib.util.DisplayUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen size, and the paths of new snapshots and local records where the local file browser finds
 * them: DCIM/Pictures and DCIM/Records, named by the time taken (starting with the year, "2...").
 */
public class PlayUtil extends DisplayUtil {

	public static String createSnapPath() {
		return createPath(LocalConstant.Photo_File_Path, ".jpg");
	}

	/** The record's cover picture goes beside it, at the same path ending in jpg. */
	public static String createRecordPath() {
		return createPath(LocalConstant.Video_File_Path, ".dav");
	}

	private static String createPath(String dir, String suffix) {
		new File(dir).mkdirs();
		return dir + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + suffix;
	}
}
