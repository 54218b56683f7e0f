/*
 * Turns a live-view DPSRTCameraParam into one of two inner parameter objects: handle 0 gives a DP
 * REST set, any other number gives a DPS set, and className names the one chosen. getCameraParam
 * hands back whichever set was filled, and toJsonString serializes the camera with Gson.
 */
package com.mm.Api;

import com.google.gson.Gson;
import com.mm.Api.inner.BaseInnerParam;
import com.mm.Api.inner.DPRESTRTCameraInnerParam;
import com.mm.Api.inner.DPSRTCameraInnerParam;

public class DPSRTCamera extends Camera
{
	private DPSRTCameraInnerParam dpsRTCamera;
	private DPRESTRTCameraInnerParam dprestRTCamera;

	public DPSRTCamera(DPSRTCameraParam rtCameraParam)
	{
		//镜像使用dprest的接口，需要根据入参的dphandle来判断
		if (Integer.parseInt(rtCameraParam.getDpHandle()) == 0)
		{
			// parseInt throws NumberFormatException on a null or non-numeric handle, so
			// construction fails before either branch.
			className = "DPRestRTCamera";
		    dprestRTCamera = new DPRESTRTCameraInnerParam();
		    dprestRTCamera.setCameraID(rtCameraParam.getCameraID());
		    dprestRTCamera.setStreamType(rtCameraParam.getStreamType());
		    dprestRTCamera.setDpRestToken(rtCameraParam.getDpRestToken());
		    dprestRTCamera.setServerIp(rtCameraParam.getServerIp());
		    dprestRTCamera.setServerPort(rtCameraParam.getServerPort());
		}
		else
		{
			className = "DPSRTCamera";
            dpsRTCamera = new DPSRTCameraInnerParam();
            dpsRTCamera.setStreamType(rtCameraParam.getStreamType());
            dpsRTCamera.setDpHandle(rtCameraParam.getDpHandle());
            dpsRTCamera.setCameraID(rtCameraParam.getCameraID());
			dpsRTCamera.setCheckPermission(rtCameraParam.isCheckPermission());
			dpsRTCamera.setMediaType(rtCameraParam.getMediaType());
			dpsRTCamera.setSeparateNum(rtCameraParam.getSeparateNum());
			dpsRTCamera.setStartChannleIndex(rtCameraParam.getStartChannleIndex());
			dpsRTCamera.setTrackID(rtCameraParam.getTrackID());
		}
	}
	
	public BaseInnerParam getCameraParam(){
		// The constructor sets exactly one of the two fields, so the null test returns that one
		// under their common BaseInnerParam type.
		return this.dprestRTCamera != null? this.dprestRTCamera : this.dpsRTCamera;
	}

	@Override
	public String toJsonString()
	{
		Gson gson = new Gson();
		return gson.toJson(this, this.getClass());
	}
}
