/*
 * Operations of one talk session: listener, talking, playback, sampling and teardown.
 */
package com.mm.audiotalk;

public interface IAudioTalker {
	public int setListener(Object listener);

	public int startTalk();

	public void stopTalk();

	public int stopSound();

	public int playSound();

	public int startSampleAudio();

	public int stopSampleAudio();

	public void destroy();

}
