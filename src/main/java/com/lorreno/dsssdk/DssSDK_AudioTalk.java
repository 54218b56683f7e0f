package com.lorreno.dsssdk;

import com.lorreno.common.talk.AudioTalker;
import com.lorreno.common.talk.TalkerParam;
import com.lorreno.dsssdk.utils.Utils;

/**
 * @ingroup DssSDK
 * @defgroup AudioTalk
 * 
 *           AudioTalk is used for audio talk, include the set of the talker param,
 *           implementation the talking, and audio ivs. A single instance manages
 *           the talkObj.
 * 
 */
public class DssSDK_AudioTalk {

	private DssSDK_TalkerListener dssSDK_talkerListener;
	/**
	 * Created lazily on first getInstance() and never released.
	 */
	private static DssSDK_AudioTalk dssSDK_audioTalk;
	/**
	 * Static, so it is shared by every caller. It is only stored and returned here and is separate
	 * from DssSDK_PlayWindow's flag.
	 */
	private static boolean saveStreamFlag = false;

	private DssSDK_AudioTalk() {
	}

	/**
	 * Synchronized so that concurrent first calls still produce a single instance.
	 */
	public static synchronized DssSDK_AudioTalk getInstance() {
		if (dssSDK_audioTalk == null) {
			dssSDK_audioTalk = new DssSDK_AudioTalk();
		}
		return dssSDK_audioTalk;
	}

	/**
	 * set save stream flag
	 * 
	 * @param bState
	 */
	public static void setSaveStreamFlag(boolean bState) {
		saveStreamFlag = bState;
	}

	/**
	 * get save stream flag
	 * 
	 * @return save stream flag
	 */
	public static boolean getSaveStreamFlag() {
		return saveStreamFlag;
	}

	public void setListener(DssSDK_TalkerListener setListener) {
		dssSDK_talkerListener = setListener;
	}

	public DssSDK_TalkerListener getListener() {
		return dssSDK_talkerListener;
	}

	/**
	 * The current talker. null means no talk is running, and every method below except
	 * talkWithJsonString then returns -99.
	 */
	private AudioTalker mAudioTalker = null;

	/**
	 * @ingroup AudioTalk
	 * @brief Create Talker Param by json String,start talking, this method is a
	 *        asynchronous
	 * @param jsonString
	 * @return fail : <0 success : 0
	 */
	public int talkWithJsonString(String jsonString) {
		int ret = 0;
		// Returns -99 without creating a talker when Utils.checkNULL rejects the string or the
		// listener.
		if (Utils.checkNULL(jsonString, dssSDK_talkerListener)) {
			ret = -99;
			return ret;
		}

		stopTalk();
		mAudioTalker = new AudioTalker();

		TalkerParam mParam = new TalkerParam(jsonString);
		// The listener is attached before create() and startTalk(), so callbacks raised by the
		// asynchronous start reach it.
		mAudioTalker.setListener(dssSDK_talkerListener);
		mAudioTalker.create(mParam);

		ret = mAudioTalker.startTalk();
		return ret;
	}

	/**
	 * @ingroup AudioTalk
	 * @brief Stop talking, this method is a synchronous
	 * @return fail : <0 success : 0
	 */
	public int stopTalk() {
		int ret = 0;

		if (mAudioTalker != null) {
			// Stops before destroying. Clearing the field makes later calls return -99 until a new
			// talk starts.
			mAudioTalker.stopTalk();
			mAudioTalker.destroy();
			mAudioTalker = null;
		} else
			ret = -99;

		return ret;
	}

	/**
	 * @ingroup AudioTalk
	 * @brief Play Sound, this method is a asynchronous
	 * @return fail : <0 success : 0
	 */
	public int playSound() {
		int ret = 0;
		if (mAudioTalker != null) {
			ret = mAudioTalker.playSound();
		} else
			ret = -99;
		return ret;
	}

	/**
	 * @ingroup AudioTalk
	 * @brief Stop Sound, this method is a synchronous
	 * @return fail : <0 success : 0
	 */
	public int stopSound() {
		int ret = 0;
		if (mAudioTalker != null) {
			ret = mAudioTalker.stopSound();
		} else
			ret = -99;

		return ret;
	}

	/**
	 * @ingroup AudioTalk
	 * @brief start ivs simple audio
	 * @return fail : <0
	 */
	public int startSampleAudio() {

		int result = 0;

		if (mAudioTalker != null) {
			result = mAudioTalker.startSampleAudio();
		} else {
			result = -99;
		}

		return result;

	}

	/**
	 * @ingroup AudioTalk
	 * @brief stop ivs simple audio
	 * @return fail : <0
	 */
	public int stopSampleAudio() {

		int result = 0;

		if (mAudioTalker != null) {
			result = mAudioTalker.stopSampleAudio();
		} else {
			result = -99;
		}

		return result;

	}

	/**
	 * @ingroup AudioTalk
	 * @brief get the pointer of callback func of recv data
	 * @return -99 if no talker exists
	 */

	public long getRecvAudioCallBack() {
		long result = 0;

		if (mAudioTalker != null) {
			result = mAudioTalker.getRecvAudioCallBack();
		} else {
			// Returned as a long, the same type as the callback pointer.
			result = -99;
		}

		return result;

	}

}
