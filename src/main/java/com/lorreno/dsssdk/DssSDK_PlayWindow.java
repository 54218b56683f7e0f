package com.lorreno.dsssdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.dsssdk.listener.PlayAdaptListener;
import com.lorreno.dsssdk.utils.Utils;

public class DssSDK_PlayWindow extends PlayWindow {

	public DssSDK_PlayWindow(Context context) {
		super(context);
	}

	public DssSDK_PlayWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DssSDK_PlayWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayAdaptListener mPlayListener;
	/**
	 * Tags the current play request. It is sent as the player context and compared by
	 * PlayAdaptListener before forwarding a callback.
	 */
	public long mUUID;
	/**
	 * Static and independent of DssSDK_AudioTalk's flag of the same name.
	 */
	private static boolean saveStreamFlag = false;

	public static void setSaveStreamFlag(boolean bState) {
		saveStreamFlag = bState;
	}

	public static boolean getSaveStreamFlag() {
		return saveStreamFlag;
	}

	public void setIndex(int index) {
		if (!Utils.checkNULL(mPlayListener)) {
			mPlayListener.setIndex(index);
		}
	}

	public int getIndex() {
		// -99 until setWindowListener has been called.
		if (Utils.checkNULL(mPlayListener)) {
			return -99;
		}

		return mPlayListener.getIndex();
	}

	public void setWindowListener(DssSDK_PlayerListener listener) {
		mPlayListener = new PlayAdaptListener(listener, this);
		setPlayerListener(mPlayListener);
	}

	public DssSDK_PlayerListener getWindowListener() {
		return mPlayListener.getListener();
	}

	/**
	 * @ingroup P2P
	 * @brief To create palyer obj according to the params in jsonString, and
	 *        call callback func asynchronous
	 * @param jsonString
	 *            Json string to create play parameter
	 * @return <0 fail ;=0 success
	 */
	public int playWithJsonString(String jsonString) {
		PlayerParam param = new PlayerParam(jsonString);
		return playInsideByParam(param);
	}

	private int playInsideByParam(PlayerParam playerParam) {
		// A fresh UUID is set before playAsync, so callbacks still arriving from an earlier play
		// no longer match and are dropped.
		mUUID = Utils.generateUUID();
		playerParam.setContext(String.valueOf(mUUID));

		Log.d("DssSDK", playerParam.toJsonString());
		return playAsync(playerParam.toJsonString());
	}

	/**
	 * @ingroup P2P
	 * @brief To stop palyer obj, and call callback func asynchronous
	 * @return <0 fail ;=0 success
	 */
	public int stopPlay() {
		// Cleared before stopping, so callbacks raised while stopping are not forwarded.
		mUUID = 0;
		return super.stop();
	}

}
