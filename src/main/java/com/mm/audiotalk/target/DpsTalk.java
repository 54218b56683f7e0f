/*
 * Mutable holder of the parameters for one talk session. DPSTalkTarget copies its values into an
 * inner form and rebuilds a DpsTalk from that form when asked.
 */
package com.mm.audiotalk.target;

public class DpsTalk {
	/**
	 * Kept as text, although DPSTalkTarget parses it as an integer: zero selects the REST form,
	 * and any other number selects the DPS form.
	 */
	private String dpHandle;
	private String cameraID;
	private int talkType;
	private int transMode;
	private int sampleRate;
	private int sampleDepth;
	private int encodeType;
	private int packType;
	/**
	 * This field and the server address and port below are carried through DPSTalkTarget only when
	 * the handle is zero.
	 */
	private String dpRestToken;
	/**
	 * The field names use underscores, but the accessors are named getServerIp, setServerIp,
	 * getServerPort and setServerPort.
	 */
	private String server_ip;
	private int server_port;

	public String getDpHandle() {
		return dpHandle;
	}

	public void setDpHandle(String dpHandle) {
		this.dpHandle = dpHandle;
	}

	public String getCameraID() {
		return cameraID;
	}

	public void setCameraID(String cameraID) {
		this.cameraID = cameraID;
	}

	public int getTalkType() {
		return talkType;
	}

	public void setTalkType(int talkType) {
		this.talkType = talkType;
	}

	public int getTransMode() {
		return transMode;
	}

	public void setTransMode(int transMode) {
		this.transMode = transMode;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public int getSampleDepth() {
		return sampleDepth;
	}

	public void setSampleDepth(int sampleDepth) {
		this.sampleDepth = sampleDepth;
	}

	public int getEncodeType() {
		return encodeType;
	}

	public void setEncodeType(int encodeType) {
		this.encodeType = encodeType;
	}

	public int getPackType() {
		return packType;
	}

	public void setPackType(int packType) {
		this.packType = packType;
	}

	public String getDpRestToken() {
		return dpRestToken;
	}

	public void setDpRestToken(String dpRestToken) {
		this.dpRestToken = dpRestToken;
	}

	public String getServerIp() {
		return server_ip;
	}

	public void setServerIp(String server_ip) {
		this.server_ip = server_ip;
	}

	public int getServerPort() {
		return server_port;
	}

	public void setServerPort(int server_port) {
		this.server_port = server_port;
	}

}
