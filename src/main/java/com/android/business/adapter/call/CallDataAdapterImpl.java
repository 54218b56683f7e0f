/*
 * Forwards video-talk call requests (invite, bye, reject, cancel, stop and audio callback
 * registration) straight to CallManager, returning its integer results unconverted. inviteVtCall
 * unwraps the connection info from the response.
 */
package com.android.business.adapter.call;

import com.android.business.dpsdk.CallManager;
import com.android.business.dpsdk.entity.InviteVtCallResponse;
import com.android.business.entity.CallConnectInfo;
import com.android.business.entity.InviteVtCallInfo;

public class CallDataAdapterImpl implements CallDataAdapterInterface {

	static class Instance {
		static CallDataAdapterImpl instance = new CallDataAdapterImpl();
	}

	public static CallDataAdapterImpl getInstance() {
		return Instance.instance;
	}

	@Override
	public CallConnectInfo inviteVtCall(InviteVtCallInfo info) {
		InviteVtCallResponse inviteVtCall = CallManager.inviteVtCall(info);
		// Only the connection info is kept; the rest of the response is dropped.
		return inviteVtCall.callConnectInfo;
	}

	@Override
	public int byeVtCall(int nSessionID) {
		// Only the session number comes from the caller; the first and third CallManager arguments
		// are fixed.
		int ret = CallManager.byeVtCall("", nSessionID, 0);
		return ret;
	}

	@Override
	public int rejectVtCall(String szSessionID, int nDlgID, int nTID, int type) {
		return CallManager.rejectVtCall(szSessionID, nDlgID, nTID, type);
	}

	@Override
	public int cancelVtCall(String szSessionID, int nAudioID, int nVideoID,
			int nDlgID, int nTID) {
		return CallManager.cancelVtCall(szSessionID, nAudioID, nVideoID, nDlgID, nTID);
	}

	@Override
	public int stopVtCall(int nAudioID, int nVideoID, int nDlgID,
			int nTID) {
		return CallManager.stopVtCall(nAudioID, nVideoID, nDlgID, nTID);
	}

	@Override
	public int setRecvAudioCallBack(long pCallBack) {
		return CallManager.setRecvAudioCallBack(pCallBack);
	}

}
