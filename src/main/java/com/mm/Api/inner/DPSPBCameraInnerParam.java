/*
 * Adds a permission-check flag and a list of DPSRecordFile entries to the shared inner parameters,
 * with no validation.
 */
package com.mm.Api.inner;

import com.mm.Api.DPSRecordFile;

import java.util.List;

public class DPSPBCameraInnerParam extends BaseInnerParam{
	private boolean isCheckPermission;
	private List<DPSRecordFile> recordFileList;
	
	public boolean isCheckPermission() {
		return isCheckPermission;
	}

	public void setCheckPermission(boolean isCheckPermission) {
		this.isCheckPermission = isCheckPermission;
	}

	public List<DPSRecordFile> getDPSRecordFiles() {
		return recordFileList;
	}
	public void setDPSRecordFiles(List<DPSRecordFile> recordFileList) {
		// Keeps the given list reference, so a null list is stored as is.
		this.recordFileList = recordFileList;
	}
	
}
