/*
 * Callbacks to a player-window owner, each naming the window index (page * split + position).
 * PlayWindowManager holds one IWindowCall and calls onStreamStartRequest straight after each
 * playAsync it issues for a window on the current page.
 */
package com.mm.Api;

/**
 * Events of the player windows, each tagged with its window index.
 */
public interface IWindowCall
{
	void onStreamStartRequest(int winIndex);

	void onPlayerResult(int winIndex, int code, int resultSource);

	void onResolutionChanged(int winIndex, int width, int height);

	void onFrameLost(int winIndex);

	void onStreamPlayed(int winIndex);

	void onRecordStop(int winIndex, int reason);

	void onReceiveData(int winIndex, int len);

	void onPlayFinished(int winIndex);

	void onFileTime(int winIndex, long start, long end);

	void onPlayerTime(int winIndex, long time, int stamp);

	void onNetworkDisconnected(int winIndex);

	void onBadFile(int winIndex);

	void onIVSInfo(int winIndex, String jsonInfo, long width, long height, long taskID);

	void onPlayerTimeAndStamp(int winIndex, String context, long startUTC, long timestamp);
}
