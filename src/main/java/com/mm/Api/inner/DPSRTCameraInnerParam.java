/*
 * Adds a permission-check flag, a starting channel index, a separate count and a track ID to the
 * shared inner parameters; each is a plain field with a getter and a setter.
 */
package com.mm.Api.inner;

public class DPSRTCameraInnerParam  extends BaseInnerParam{
	private boolean isCheckPermission;
	/**
	 * Stays 0 until set, as does separateNum; the permission flag starts false and trackID starts
	 * null.
	 */
	private int startChannleIndex;
	private int separateNum;
	private String trackID;
	
	public boolean isCheckPermission() {
		return isCheckPermission;
	}

	public void setCheckPermission(boolean isCheckPermission) {
		this.isCheckPermission = isCheckPermission;
	}

	public int getStartChannleIndex() {
		return startChannleIndex;
	}

	public void setStartChannleIndex(int startChannleIndex) {
		this.startChannleIndex = startChannleIndex;
	}

	public int getSeparateNum() {
		return separateNum;
	}

	public void setSeparateNum(int separateNum) {
		this.separateNum = separateNum;
	}

	public String getTrackID() {
		return trackID;
	}

	public void setTrackID(String trackID) {
		this.trackID = trackID;
	}

}
