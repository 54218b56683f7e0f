/*
 * Maps HLS download status codes 0 to 9 onto PlayStatusType. Only five of these codes have cases;
 * the rest return eStatusUnknow.
 */
package com.android.dahua.playmanager.inner;

import com.android.dahua.playmanager.IMediaPlayListener.PlayStatusType;

public class HlsUtil {

	static final int HLS_DOWNLOAD_FAILD = 0;
	static final int HLS_DOWNLOAD_BEGIN = 1;
	static final int HLS_DOWNLOAD_END = 2;
	static final int HLS_SEEK_SUCCESS = 3;
	static final int HLS_SEEK_FAILD = 4;
	static final int HLS_ABORT_DONE = 5;
	static final int HLS_RESUME_DONE = 6;
	static final int HLS_DOWNLOAD_TIMEOUT = 7;
	static final int HLS_DOWNLOAD_INDEX_FAILED = 8;
	static final int HLS_SLICE_DONE = 9;
	
	static public PlayStatusType changePlayStatus(int eStatus) {
		// Codes 1, 2, 6, 8 and 9 (begin, end, resume, index failure and slice done) keep this
		// default.
		PlayStatusType eStatusType = PlayStatusType.eStatusUnknow;
		switch (eStatus) {
		case HLS_DOWNLOAD_FAILD:
			eStatusType = PlayStatusType.ePlayFailed;
			break;
	    case HLS_SEEK_SUCCESS:
	    	eStatusType = PlayStatusType.eSeekSuccess;
	    	break;
	    case HLS_SEEK_FAILD:
	    	eStatusType = PlayStatusType.eSeekFailed;
	    	break;
	    case HLS_ABORT_DONE:
	    	eStatusType = PlayStatusType.eNetworkaAbort;
	    	break;
	    // A timeout (7) is reported the same as an abort (5), as eNetworkaAbort, so a listener
	    // can't distinguish them.
	    case HLS_DOWNLOAD_TIMEOUT:
	    	eStatusType = PlayStatusType.eNetworkaAbort;
	    	break;
	    }
		return eStatusType;
	}
}
