/*
 * Adapts IAudioTalker onto the library talker. The constructor turns the DPSTalkTarget into JSON,
 * wraps it in a TalkerParam and creates the underlying talker, and every later call is forwarded
 * to that talker. After destroy the talker is null, so methods returning int answer -1 and void
 * ones do nothing. The start, play and sample calls also log the library's return code.
 */
package com.mm.audiotalk;

import android.util.Log;

import com.lorreno.common.talk.TalkerParam;
import com.mm.audiotalk.target.DPSTalkTarget;

public class AudioTalker implements IAudioTalker {
	/**
	 * Every method checks this for null, and destroy sets it back to null, so calls made after
	 * destroy do nothing.
	 */
	private com.lorreno.common.talk.AudioTalker audioTalker = null;

	public AudioTalker(DPSTalkTarget target) {
		audioTalker = new com.lorreno.common.talk.AudioTalker();
		// The whole talk configuration reaches the library only as this JSON text, built by the
		// target's toJsonString.
		TalkerParam param = new TalkerParam(target.toJsonString());
		audioTalker.create(param);
	}

	@Override
	public int setListener(Object listener) {
		return audioTalker == null ? -1 : audioTalker.setListener(listener);
	}

	@Override
	public int startTalk() {
		if (audioTalker == null)
			return -1;

		int ret = audioTalker.startTalk();
		Log.d("26499", "startTalk ret:" + ret);
		return ret;
	}

	@Override
	public void stopTalk() {

		if (audioTalker != null)
			audioTalker.stopTalk();
	}

	@Override
	public int stopSound() {
		return audioTalker == null ? -1 : audioTalker.stopSound();
	}

	@Override
	public int playSound() {
		if (audioTalker == null)
			return -1;

		int ret = audioTalker.playSound();
		Log.d("26499", "playSound ret:" + ret);
		return ret;
	}

	@Override
	public int startSampleAudio() {
		if (audioTalker == null)
			return -1;

		int ret = audioTalker.startSampleAudio();
		Log.d("26499", "startSampleAudio ret:" + ret);
		return ret;
	}

	@Override
	public int stopSampleAudio() {
		return audioTalker == null ? -1 : audioTalker.stopSampleAudio();
	}

	@Override
	public void destroy() {

		if (audioTalker != null) {
			audioTalker.destroy();
			audioTalker = null;
		}
	}

}
