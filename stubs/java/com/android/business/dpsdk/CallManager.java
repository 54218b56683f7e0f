/*
 * Stand-in for the video-talk (VT call) part of the maker's native platform SDK. The platform
 * server stand-in has no video-talk devices, so no call is ever connected: an invite returns no
 * connection and the call commands answer PARAM_VALID (there is no such call).
 */
package com.android.business.dpsdk;

import com.android.business.dpsdk.entity.InviteVtCallResponse;
import com.android.business.entity.InviteVtCallInfo;
import com.android.business.util.DSSErrorCode;

public class CallManager {

    /** Invites a video-talk call; the response carries no connection (callConnectInfo null). */
    public static InviteVtCallResponse inviteVtCall(InviteVtCallInfo info) {
        return new InviteVtCallResponse();
    }

    public static int byeVtCall(String sessionId, int session, int unused) {
        return noCall();
    }

    public static int rejectVtCall(String sessionId, int dlgId, int tid, int type) {
        return noCall();
    }

    public static int cancelVtCall(String sessionId, int audioId, int videoId, int dlgId, int tid) {
        return noCall();
    }

    public static int stopVtCall(int audioId, int videoId, int dlgId, int tid) {
        return noCall();
    }

    /** Registers the receiver of call audio; accepted (0). */
    public static int setRecvAudioCallBack(long callback) {
        return 0;
    }

    private static int noCall() {
        return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
    }
}
