package com.android.dahua.playmanager.inner;

import com.android.dahua.playmanager.IMediaPlayListener.PlayStatusType;
import com.android.dahua.playmanager.ITalkListener.TalkResultType;

/**
 * Codes of RTSP players and talks. The media SDK reports them with the same table as DSS.
 */
public class RtspUtil {
	static public PlayStatusType changePlayStatus(int eStatus) {
		return DssUtil.changePlayStatus(eStatus);
	}

	static public TalkResultType changeTalkerStatus(int eStatus) {
		return DssUtil.changeTalkerStatus(eStatus);
	}
}
