/*
 * A mutable holder of talk settings, with one getter and one setter per field. With default Gson
 * settings the JSON keys are the field names as declared, so renaming a field changes the JSON.
 * RestInnerTalk extends it with server fields.
 */
package com.mm.audiotalk.target.Inner;

/**
 * Talk parameters of the DPS form, as Gson writes them for the talker.
 */
public class DpsInnerTalk {
	/**
	 * Unset int fields are written as 0, and unset String fields are left out, because default
	 * Gson skips nulls.
	 */
	private String dpHandle;
	private String cameraID;
	private int talkType;
	private int transMode;
	private int sampleRate;
	private int sampleDepth;
	private int encodeType;
	private int packType;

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

	public void setPackType(int packType) {
		this.packType = packType;
	}

	public int getPackType() {
		return packType;
	}
}
