/*
 * Contract for video-talk call control as implemented by CallDataAdapterImpl. It covers starting a
 * call, ending it by session number, rejecting, cancelling or stopping it by its IDs, and
 * registering an audio receive callback passed as a long.
 */
package com.android.business.adapter.call;

import com.android.business.entity.CallConnectInfo;
import com.android.business.entity.InviteVtCallInfo;

public interface CallDataAdapterInterface {

	public CallConnectInfo inviteVtCall(InviteVtCallInfo info);

	public int byeVtCall(int nSessionID);

	public int rejectVtCall(String szSessionID, int nDlgID, int nTID, int type);

	public int cancelVtCall(String szSessionID, int nAudioID, int nVideoID,
			int nDlgID, int nTID);

	public int stopVtCall(int nAudioID, int nVideoID, int nDlgID, int nTID);

	public int setRecvAudioCallBack(long pCallBack);

}
