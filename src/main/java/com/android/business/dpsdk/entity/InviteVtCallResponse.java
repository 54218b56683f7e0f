/*
 * Wraps the CallConnectInfo returned for an invite call request.
 */
package com.android.business.dpsdk.entity;

import com.android.business.entity.CallConnectInfo;

public class InviteVtCallResponse {
	public CallConnectInfo callConnectInfo;
}
