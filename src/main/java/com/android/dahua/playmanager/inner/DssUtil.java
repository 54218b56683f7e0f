/*
 * Translates integer status codes into the listener enums. Play codes 1 to 8 map one-to-one onto
 * PlayStatusType, and talk codes map onto TalkResultType. Any code without a case, such as 0 or 9,
 * keeps the unknown default instead of throwing.
 */
package com.android.dahua.playmanager.inner;

import com.android.dahua.playmanager.IMediaPlayListener.PlayStatusType;
import com.android.dahua.playmanager.ITalkListener.TalkResultType;

public class DssUtil {
	static final int STATUS_ePlayFirstFrame = 1;
	static final int STATUS_ePlayEnd = 2;
	static final int STATUS_eNetworkaAbort = 3;
	static final int STATUS_ePlayFailed = 4;
	static final int STATUS_eBadFile = 5;
	static final int STATUS_eSeekFailed = 6;
	static final int STATUS_eSeekSuccess = 7;
	static final int STATUS_eSeekCrossBorder = 8;

	static public PlayStatusType changePlayStatus(int eStatus) {
		// This default survives when no case matches, so an unlisted code such as 0 returns
		// eStatusUnknow.
		PlayStatusType eStatusType = PlayStatusType.eStatusUnknow;
		switch (eStatus) {
		case STATUS_ePlayFirstFrame:
			eStatusType = PlayStatusType.ePlayFirstFrame;
			break;
		case STATUS_ePlayEnd:
			eStatusType = PlayStatusType.ePlayEnd;
			break;
		case STATUS_eNetworkaAbort:
			eStatusType = PlayStatusType.eNetworkaAbort;
			break;
		case STATUS_ePlayFailed:
			eStatusType = PlayStatusType.ePlayFailed;
			break;
		case STATUS_eBadFile:
			eStatusType = PlayStatusType.eBadFile;
			break;
		case STATUS_eSeekFailed:
			eStatusType = PlayStatusType.eSeekFailed;
			break;
		case STATUS_eSeekSuccess:
			eStatusType = PlayStatusType.eSeekSuccess;
			break;
		case STATUS_eSeekCrossBorder:
			eStatusType = PlayStatusType.eSeekCrossBorder;
			break;
		}
		return eStatusType;
	}
	
	/**
	 * Codes 3, 4 and 5 (restart, stop failed, stop succeeded) have no case below, so they come
	 * back as eTalkUnknow.
	 */
	static final int PLATFORM_STARK_TALK_SUCCESS = 1;
	static final int PLATFORM_STARK_TALK_FAILED = 2;
	static final int PLATFORM_RESTART_TALK = 3;
	static final int PLATFORM_STOP_TALK_FAILED = 4;
	static final int PLATFORM_STOP_TALK_SUCCESS = 5;
	static final int PLATFORM_TALK_EXPECTION = 6;
	static public TalkResultType changeTalkerStatus(int eStatus) {
		TalkResultType eStatusType = TalkResultType.eTalkUnknow;
		switch (eStatus) {
		case PLATFORM_STARK_TALK_SUCCESS:
			eStatusType = TalkResultType.eTalkSuccess;
			break;
		case PLATFORM_STARK_TALK_FAILED:
			eStatusType = TalkResultType.eTalkFailed;
			break;
		// An exception code (6) is reported the same as a failed start (2), as eTalkFailed, so a
		// listener can't tell the two apart.
		case PLATFORM_TALK_EXPECTION:
			eStatusType = TalkResultType.eTalkFailed;
			break;
		}
		return eStatusType;
		}

}
