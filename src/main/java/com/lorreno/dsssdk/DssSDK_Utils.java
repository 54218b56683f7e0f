package com.lorreno.dsssdk;

import com.lorreno.common.log.Logger;

/**
 * @ingroup DssSDK
 * @defgroup Utils
 *           this module conclude some common method for module.
 */
public class DssSDK_Utils {

	/**
	 * set the mobile log file, include the path, max size
	 * 
	 * @param pPath
	 * @param size
	 */
	public static void setMobileLogFile(final String pPath, int size) {
		// size is passed through unchanged as the maximum log file size.
		Logger.setLogFile(pPath, size, 1);
	}

	/**
	 * set the level of log
	 * 
	 * @param level
	 */
	public static void setLogLevel(int level) {
		// initSDK makes the same call with level 5 once the native libraries are loaded.
		Logger.setLogLevel(level, "");

	}

	/**
	 * must load when run app
	 */
	public static void initSDK() {
		// C++STL共享库
		System.loadLibrary("gnustl_shared");

		// 通用库
		System.loadLibrary("netsdk");

		// Dp库
		System.loadLibrary("DPRTSPSDK");

		// 平台库
		System.loadLibrary("PlatformRestSDK");

		// SDK主库
		System.loadLibrary("CommonSDK");

		// 打开基础Log
		Logger.setLogLevel(5, "");

	}

}
