/*
 * Adds to the shared inner parameters a REST token, a server IP and port, and a list of
 * DPSRecordFile entries.
 */
package com.mm.Api.inner;

import com.mm.Api.DPSRecordFile;

import java.util.List;

public class DPRESTRTCameraInnerParam extends BaseInnerParam{
	private List<DPSRecordFile> recordFileList;
	private String dpRestToken;
	/**
	 * Reached through getServerIp and setServerIp despite the underscore in the field name.
	 */
	private String server_ip;
	private int server_port;
	public String getDpRestToken() {
		return dpRestToken;
	}
	public void setDpRestToken(String dpRestToken) {
		this.dpRestToken = dpRestToken;
	}
	public String getServerIp() {
		return server_ip;
	}
	public void setServerIp(String serverIp) {
		this.server_ip = serverIp;
	}
	public int getServerPort() {
		return server_port;
	}
	public void setServerPort(int serverPort) {
		this.server_port = serverPort;
	}
	public List<DPSRecordFile> getDPSRecordFile() {
		return recordFileList;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getDPSRecordFile.
	 */
	public void setDPSRecordFile(List<DPSRecordFile> recordFileList) {
		this.recordFileList = recordFileList;
	}
}
