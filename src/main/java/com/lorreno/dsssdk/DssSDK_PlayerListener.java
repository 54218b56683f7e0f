package com.lorreno.dsssdk;

/**
 * Play events of a DssSDK_PlayWindow, tagged with the window's index. Every body is empty, so a
 * subclass overrides the events it needs.
 */
public abstract class DssSDK_PlayerListener {
	public void onPlayerResult(int index, String code, int resultSource) {
	}

	public void onResolutionChanged(int index, int width, int height) {
	}

	public void onPlayBegan(int index) {
	}

	public void onRecordStop(int index, int result) {
	}

	public void onReceiveData(int index, int len) {
	}

	public void onPlayFinished(int index) {
	}

	public void onFileTime(int index, long timeStart, long timeEnd) {
	}

	public void onPlayerTime(int index, long playTime) {
	}

	public void onBadFile(int index) {
	}

	public void onIVSInfo(int index, String ivsInfo, long ivsLen, long jpgLen, long ivsType) {
	}

	public void onPlayerTimeAndStamp(int index, long playTime, long timeStamp) {
	}
}
