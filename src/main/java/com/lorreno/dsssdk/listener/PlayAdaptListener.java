/*
 * Turns the player's callbacks, which carry a string context, into index-based calls on a
 * DssSDK_PlayerListener for one DssSDK_PlayWindow. DssSDK_PlayWindow.setWindowListener builds this
 * adapter and registers it with the player. Each playInsideByParam stores a fresh mUUID in the
 * window and sends it as the player context. Each callback parses that context back to a long and
 * forwards only when it equals the window's current mUUID. stopPlay resets mUUID to 0, so late
 * callbacks from a stopped or replaced session are dropped.
 */
package com.lorreno.dsssdk.listener;

import android.util.Log;

import com.lorreno.common.play.IPlayListener;
import com.lorreno.dsssdk.DssSDK_PlayWindow;
import com.lorreno.dsssdk.DssSDK_PlayerListener;

import java.lang.ref.WeakReference;

public class PlayAdaptListener extends IPlayListener {

	private static final String tag = "DssSDK";

	private DssSDK_PlayerListener mListener;
	/**
	 * Held weakly so the adapter does not keep the window alive; once the window is collected,
	 * get() returns null and every callback is dropped.
	 */
	private WeakReference<DssSDK_PlayWindow> mWeakPlayWindow;

	/**
	 * Window slot number set through DssSDK_PlayWindow.setIndex and reported to mListener in place
	 * of the player's own index; it stays 0 until set.
	 */
	private int mIndex;

	public PlayAdaptListener(DssSDK_PlayerListener listener,
			DssSDK_PlayWindow playWindow) {
		mListener = listener;
		mWeakPlayWindow = new WeakReference<DssSDK_PlayWindow>(playWindow);
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	public DssSDK_PlayerListener getListener() {
		return mListener;
	}

	/**
	 * Logs every result, matching or not, before the filtering; the incoming index is passed
	 * through as the third argument, the result source, while mIndex is sent as the first.
	 */
	@Override
	public void onPlayerResult(String prama, String result, int index) {
		super.onPlayerResult(prama, result, index);
		Log.d(tag, "onPlayerResult context " + prama + " index " + mIndex
				+ " code " + result + " resultSource " + index);
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();
		// Long.parseLong throws NumberFormatException if the context is not a decimal long. For
		// example, mUUID 42 is sent as "42" and parses back to 42, so the call is forwarded; after
		// stopPlay sets mUUID to 0, a late "42" no longer matches.
		long param = Long.parseLong(prama);

		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onPlayerResult(mIndex, result, index);
		}
	}

	@Override
	public void onResolutionChanged(String prama, int width, int height) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onResolutionChanged(mIndex, width, height);
		}
	}

	@Override
	public void onPlayBegan(String prama) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onPlayBegan(mIndex);
		}
	}

	@Override
	public void onRecordStop(String prama, int result) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onRecordStop(mIndex, result);
		}
	}

	@Override
	public void onReceiveData(String prama, int result) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onReceiveData(mIndex, result);
		}
	}

	@Override
	public void onPlayFinished(String prama) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onPlayFinished(mIndex);
		}
	}

	@Override
	public void onFileTime(String prama, long timeStart, long timeEnd) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onFileTime(mIndex, timeStart, timeEnd);
		}
	}

	@Override
	public void onPlayerTime(String prama, long playTime) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onPlayerTime(mIndex, playTime);
		}
	}

	@Override
	public void onNetworkDisconnected(String prama) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID != param) {
		}
	}

	@Override
	public void onBadFile(String prama) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onBadFile(mIndex);
		}
	}

	@Override
	public void onIVSInfo(String prama, String ivsInfo, long ivsLen,
			long jpgLen, long ivsType) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onIVSInfo(mIndex, ivsInfo, ivsLen, jpgLen, ivsType);
		}
	}
	
	@Override
	public void onPlayerTimeAndStamp(String prama, long playTime, long timeStamp) {
		DssSDK_PlayWindow playWindow = mWeakPlayWindow.get();

		long param = Long.parseLong(prama);
		if (playWindow != null && playWindow.mUUID == param) {
			mListener.onPlayerTimeAndStamp(mIndex, playTime, timeStamp);
		}
	}

}
