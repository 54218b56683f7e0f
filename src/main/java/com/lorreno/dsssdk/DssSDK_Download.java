package com.lorreno.dsssdk;

import android.util.Log;

import com.lorreno.common.download.DownloadManager;

/**
 * @ingroup DssSDK
 * @defgroup Download
 *           this module conclude the method of download record file, include
 *           the set of param and the function.
 */
public class DssSDK_Download {

	/**
	 * Lazily created singleton. getInstance() is synchronized, so concurrent first calls get the
	 * same object.
	 */
	private static DssSDK_Download dssSDK_download;
	private static final String tag = "DssSDK";
	/**
	 * 30 * 1000 = 30000. It is changed only through the private setTimeOut.
	 */
	private static int mTimeOut = 30 * 1000;
	DssSDK_DownloadListener dssSDK_downloadListener;

	private DssSDK_Download() {
	}

	public static synchronized DssSDK_Download getInstance() {
		if (dssSDK_download == null) {
			dssSDK_download = new DssSDK_Download();
		}
		return dssSDK_download;
	}

	/**
	 * @ingroup Download
	 * @brief set download listener
	 * @param listener
	 */
	public void setListener(DssSDK_DownloadListener listener) {
		dssSDK_downloadListener = listener;
		// DownloadManager is called statically, so the listener set last receives events for every
		// download.
		DownloadManager.setListener(listener);
	}

	/**
	 * @ingroup Download
	 * @brief set the timeout
	 * @param timeout
	 */
	private void setTimeOut(int timeout) {
		Log.d(tag, "DssSDK_Download set download timeout" + timeout);
		mTimeOut = timeout;
	}

	/**
	 * @ingroup Download
	 * @brief start download
	 * @param index
	 *            json
	 * @return fail : false success : true
	 */
	public boolean startDownload(int index, String json) {
		// The whole JSON string is written to the log. stopDownload must be given the same index
		// used here.
		Log.d(tag, "DssSDK_Download, index : " + index + ",json : " + json);
		return DownloadManager.startDownload(index, json);
	}

	/**
	 * @ingroup Download
	 * @brief stop download
	 * @param index
	 * @return fail : false success : true
	 */
	public boolean stopDownload(int index) {
		Log.d(tag, "DssSDK_Download stopDownload" + index);
		return DownloadManager.stopDownload(index);
	}

}
