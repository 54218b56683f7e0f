/*
 * Adds permission checking and a DPSRecordFile list to the shared inner parameters, and redeclares
 * the playback-by-time and time fields.
 */
package com.mm.Api.inner;

import com.mm.Api.DPSRecordFile;

import java.util.List;

public class DPRestPBCameraInnerParam extends BaseInnerParam{
	boolean isCheckPermission;
	/**
	 * These fields hide the private ones in BaseInnerParam. The overriding accessors below read
	 * and write only these copies, so values set through this type never reach the base class
	 * fields.
	 */
	boolean isPlayBackByTime;
	int beginTime;
	int endTime;
	private int needBeginTime;
	List<DPSRecordFile> dpsRecordFileList;
	
	public boolean isCheckPermission() {
		return isCheckPermission;
	}

	public void setCheckPermission(boolean isCheckPermission) {
		this.isCheckPermission = isCheckPermission;
	}

	@Override
	public boolean isPlayBackByTime() {
		return isPlayBackByTime;
	}

	@Override
	public void setPlayBackByTime(boolean isPlayBackByTime) {
		this.isPlayBackByTime = isPlayBackByTime;
	}

	@Override
	public int getBeginTime() {
		return beginTime;
	}

	@Override
	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}

	@Override
	public int getEndTime() {
		return endTime;
	}

	@Override
	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	@Override
	public int getNeedBeginTime() {
		return needBeginTime;
	}

	@Override
	public void setNeedBeginTime(int needBeginTime) {
		this.needBeginTime = needBeginTime;
	}

	public List<DPSRecordFile> getDPSRecordFiles() {
		return dpsRecordFileList;
	}
	/**
	 * Keeps the caller's list reference rather than a copy.
	 */
	public void setDPSRecordFiles(List<DPSRecordFile> dpsRecordFileList) {
		this.dpsRecordFileList = dpsRecordFileList;
	}
	
}
