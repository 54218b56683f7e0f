/*
 * Base class for per-window playback callbacks: status changes, bitrate, play time, timestamps and
 * a file's start and end time. Every body is empty, so a subclass overrides only the events it
 * needs.
 */
package com.android.dahua.playmanager;

public class IMediaPlayListener {
	public enum PlayStatusType {
		eStreamStartRequest, eStreamPlayed, ePlayFirstFrame, ePlayEnd, eNetworkaAbort, ePlayFailed, eBadFile, eSeekFailed, eSeekSuccess,
		/**
		 * eStatusUnknow is what the DssUtil and HlsUtil mappers return for any code they have no
		 * case for.
		 */
		eSeekCrossBorder, eStatusUnknow, eStatusTimeOut
	}
	public void onPlayeStatusCallback(int winIndex, PlayStatusType eStatus) {

	};
	public void onShowBitrate(int winIndex, float bitrate) {

	}
    /**
	 * 
	 * @param winIndex
	 * @param time ms
	 */
	public void onPlayTime(int winIndex,long time){
		
	};
	
	public void onPlayerTimeAndStamp(int winIndex, long time) {

	}

	public void onFileTime(int winIndex,long startTime,long EndTime) {
		
	}
}
