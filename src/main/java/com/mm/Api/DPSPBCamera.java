/*
 * Turns a playback request into one of two inner parameter objects, chosen by the login handle in
 * DPSPBCameraParam: a handle of 0 builds a DP REST parameter set, and any other number builds a
 * DPS one. The constructor fills exactly one of the two fields, and className records which.
 * toJsonString hands the object to Gson, which by default leaves out null fields, so the JSON
 * carries only the chosen set.
 */
package com.mm.Api;

import com.google.gson.Gson;
import com.mm.Api.inner.DPRESTRTCameraInnerParam;
import com.mm.Api.inner.DPSPBCameraInnerParam;

public class DPSPBCamera extends Camera
{
	private DPSPBCameraInnerParam dpsPBCamera;
	private DPRESTRTCameraInnerParam dprestPBCamera;

	public DPSPBCamera(DPSPBCameraParam pbCameraParam)
	{
		//镜像使用dprest的接口，需要根据入参的dphandle来判断
		if (Integer.parseInt(pbCameraParam.getDpHandle()) == 0)
		{
			// parseInt throws NumberFormatException for a null or non-numeric handle, so such
			// input stops construction before either branch; both "0" and "00" select this branch.
			className = "DPRestPBCamera";
			dprestPBCamera = new DPRESTRTCameraInnerParam();
			dprestPBCamera.setDpHandle(pbCameraParam.getDpHandle());
			dprestPBCamera.setCameraID(pbCameraParam.getCameraID());
			dprestPBCamera.setStreamType(pbCameraParam.getStreamType());
			dprestPBCamera.setDpRestToken(pbCameraParam.getDpRestToken());
			dprestPBCamera.setServerIp(pbCameraParam.getServerIp());
			dprestPBCamera.setServerPort(pbCameraParam.getServerPort());
			dprestPBCamera.setNeedBeginTime(pbCameraParam.getNeedBeginTime());
			dprestPBCamera.setPlayBackByTime(pbCameraParam.isPlayBackByTime());
			dprestPBCamera.setBackMode(pbCameraParam.isBackMode());
			dprestPBCamera.setBeginTime(pbCameraParam.getBeginTime());
			dprestPBCamera.setEndTime(pbCameraParam.getEndTime());
			// This branch copies the token, server IP and port, but not the permission flag.
			dprestPBCamera.setDPSRecordFile(pbCameraParam.getDPSRecordFiles());
		}else
		{
			className = "DPSPBCamera";
			dpsPBCamera = new DPSPBCameraInnerParam();
			dpsPBCamera.setDpHandle(pbCameraParam.getDpHandle());
			dpsPBCamera.setCameraID(pbCameraParam.getCameraID());
			dpsPBCamera.setStreamType(pbCameraParam.getStreamType());
			dpsPBCamera.setNeedBeginTime(pbCameraParam.getNeedBeginTime());
			dpsPBCamera.setPlayBackByTime(pbCameraParam.isPlayBackByTime());
			dpsPBCamera.setBackMode(pbCameraParam.isBackMode());
			// This branch copies the permission flag but not the token, server IP or port.
			dpsPBCamera.setCheckPermission(pbCameraParam.isCheckPermission());
			dpsPBCamera.setBeginTime(pbCameraParam.getBeginTime());
			dpsPBCamera.setEndTime(pbCameraParam.getEndTime());
			dpsPBCamera.setDPSRecordFiles(pbCameraParam.getDPSRecordFiles());
		}
	}


	@Override
	public String toJsonString()
	{
		Gson gson = new Gson();
		return gson.toJson(this, this.getClass());
	}
}
