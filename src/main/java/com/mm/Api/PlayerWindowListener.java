/*
 * Adapts playback callbacks from the lorreno IPlayListener base into events tagged with a window
 * index, for a PlayWindowManager's listener. Each instance is bound to one window index. Most
 * overrides first run the base behaviour, then fetch mManager.getListener() afresh and forward the
 * event with mIndex in front, so the receiver can tell which split-screen cell raised it. The
 * string result code becomes an int before it is forwarded, and raw stream frames are not
 * forwarded.
 */
package com.mm.Api;

import com.lorreno.common.log.Logger;
import com.lorreno.common.play.IPlayListener;

public class PlayerWindowListener extends IPlayListener {

	private final String TAG = PlayerWindowListener.class.getSimpleName();
	/**
	 * Window index stamped onto every forwarded event; fixed at construction.
	 */
	private int mIndex;
	/**
	 * Asked for its listener on each callback rather than cached, so a listener replaced on the
	 * manager receives the next event.
	 */
	private PlayWindowManager mManager;
	
	public PlayerWindowListener(int index,PlayWindowManager m){
		mIndex = index;
		mManager = m;
	}
	@Override
	public void onPlayerResult(String context, String code, int resultSource) {
		Logger.d(TAG,"==============>onPlayerResult code:"+code+" resultSource:"+resultSource);
		super.onPlayerResult(context, code, resultSource);
		// Stays 0 when the code is null or not a decimal integer: for example "3" forwards 3,
		// while "abc" prints a stack trace and forwards 0.
		int iCode = 0;
		try {
			iCode = Integer.valueOf(code);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mManager.getListener().onPlayerResult(mIndex, iCode, resultSource);
	}

	@Override
	public void onResolutionChanged(String context, int nWidth, int nHeight) {
		super.onResolutionChanged(context, nWidth, nHeight);
		mManager.getListener().onResolutionChanged(mIndex, nWidth, nHeight);
	}

	@Override
	public void onFrameLost(String context) {
		super.onFrameLost(context);
		mManager.getListener().onFrameLost(mIndex);
	}

	@Override
	public void onPlayBegan(String context) {
		Logger.d(TAG,"==============>onPlayBegan");
		super.onPlayBegan(context);
		mManager.getListener().onStreamPlayed(mIndex);
	}

	@Override
	public void onRecordStop(String context, int reason) {
		super.onRecordStop(context, reason);
		mManager.getListener().onRecordStop(mIndex, reason);
	}

	@Override
	public void onReceiveData(String context, int len) {
		super.onReceiveData(context, len);
		mManager.getListener().onReceiveData(mIndex, len);
	}

	@Override
	public void onPlayFinished(String context) {
		Logger.d(TAG,"==============>onPlayFinished");
		super.onPlayFinished(context);
		mManager.getListener().onPlayFinished(mIndex);
	}

	@Override
	public void onFileTime(String context, long start, long end) {
		super.onFileTime(context, start, end);
		mManager.getListener().onFileTime(mIndex, start, end);
	}

	@Override
	public void onPlayerTime(String context, long timestamp) {
		super.onPlayerTime(context, timestamp);
		// The third argument is always passed as 0 here.
		mManager.getListener().onPlayerTime(mIndex, timestamp, 0);
	}

	@Override
	public void onNetworkDisconnected(String context) {
		Logger.d(TAG,"==============>onNetworkDisconnected");
		super.onNetworkDisconnected(context);
		mManager.getListener().onNetworkDisconnected(mIndex);
	}

	@Override
	public void onBadFile(String context) {
		super.onBadFile(context);
		mManager.getListener().onBadFile(mIndex);
	}

	@Override
	public void onStreamCallback(String context, byte[] frame, int length) {
		// Only the base handler runs; the frame bytes are not passed on to the manager's listener.
		super.onStreamCallback(context, frame, length);
	}

	@Override
	public void onIVSInfo(String context, String jsonInfo, long width, long height, long taskID) {
		super.onIVSInfo(context, jsonInfo, width, height, taskID);
		mManager.getListener().onIVSInfo(mIndex, jsonInfo, width, height, taskID);
	}

	@Override
	public void onPlayerTimeAndStamp(String context, long startUTC, long timestamp) {
		super.onPlayerTimeAndStamp(context, startUTC, timestamp);
		// Unlike the other forwarders, this one also passes the original context string.
		mManager.getListener().onPlayerTimeAndStamp(mIndex,context,startUTC,timestamp);
	}
}
