package com.android.dahua.playmanager;

import android.content.Context;
import android.media.MediaActionSound;

import com.android.dahua.playmanager.IMediaPlayListener.PlayStatusType;
import com.android.dahua.playmanager.inner.DssUtil;
import com.android.dahua.playmanager.inner.HlsUtil;
import com.android.dahua.playmanager.inner.RtspUtil;
import com.android.dahua.playmanager.inner.TalkListener;
import com.android.dahua.playmanager.inner.WindowChannelInfo;
import com.mm.Api.Camera;
import com.mm.Api.CloudCamera;
import com.mm.Api.DHHlsCamera;
import com.mm.Api.FileCamera;
import com.mm.Api.IWindowCall;
import com.mm.Api.PlayWindowManager;
import com.mm.Api.PlayerComponentApi;
import com.mm.Api.RTSPCamera;
import com.mm.Api.WindowControlApi;
import com.mm.audiotalk.AudioTalker;
import com.mm.audiotalk.target.DPSTalkTarget;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

/**
 * Plays cameras in the windows of a PlayWindow: winCount windows per page, winPage pages. Keeps the
 * state of each window in a WindowChannelInfo (playing, paused, audio, recording, talking, times of
 * the played file) and turns the player events into the IMediaPlayListener, IOperationListener and
 * ITalkListener callbacks, all on the main thread. Calls on a window that holds no camera do nothing.
 */
public class PlayManager {
	private static final int RECORD_TYPE_DAV = 0;

	private PlayerComponentApi mPlayerApi;
	private WindowControlApi mWindowApi;
	private WindowChannelInfo[] mWindowInfos;
	private IMediaPlayListener mMediaPlayListener = new IMediaPlayListener();
	private IOperationListener mOperationListener = new IOperationListener();
	private ITalkListener mTalkListener;
	private AudioTalker mAudioTalker;
	private int mTalkWinIndex = -1;
	private MediaActionSound mShutterSound;

	public void init(Context context, int winCount, int winPage, PlayWindow playWindow) {
		PlayWindowManager manager = new PlayWindowManager(playWindow, winCount, winPage);
		mPlayerApi = new PlayerComponentApi(manager);
		mWindowApi = new WindowControlApi(manager);
		mPlayerApi.setWindowListener(new WindowCall());
		playWindow.setWindowListener(new WindowListener());
		mWindowInfos = new WindowChannelInfo[winCount * winPage];
		for (int i = 0; i < mWindowInfos.length; i++) {
			mWindowInfos[i] = new WindowChannelInfo();
			mWindowInfos[i].setWinIndex(i);
		}
	}

	public void uninit() {
		stopAll();
		mPlayerApi.clearCameras();
		mPlayerApi.destroyObject();
		mWindowApi.destroy();
		if (mShutterSound != null) {
			mShutterSound.release();
			mShutterSound = null;
		}
	}

	public void setOnMediaPlayListener(IMediaPlayListener listener) {
		mMediaPlayListener = listener;
	}

	public void setOnOperationListener(IOperationListener listener) {
		mOperationListener = listener;
	}

	public void setOnTalkListener(ITalkListener listener) {
		mTalkListener = listener;
	}

	public WindowChannelInfo getWindowChannelInfo(int winIndex) {
		return mWindowInfos[winIndex];
	}

	/**
	 * Plays the camera in the window, after stopping what the window played. The start is reported
	 * through onPlayeStatusCallback: eStreamStartRequest now, then eStreamPlayed or a failure.
	 */
	public int playSingle(int winIndex, Camera camera) {
		WindowChannelInfo info = mWindowInfos[winIndex];
		if (mPlayerApi.isCameraExist(winIndex)) {
			stopWindow(winIndex, true);
		}
		info.setCameraParam(camera);
		info.setRecordStartTime(-1);
		info.setRecordEndTime(-1);
		info.setPlaying(true);
		mWindowApi.setPlayingFlag(winIndex, true);
		mPlayerApi.addCamera(winIndex, camera.toJsonString());
		mPlayerApi.playAsync(winIndex);
		return 0;
	}

	public void stop(int winIndex) {
		stopWindow(winIndex, false);
	}

	/** isPlaying is false as soon as this returns. */
	public void stopAsync(int winIndex) {
		stopWindow(winIndex, true);
	}

	/** Stops every window and the talk. */
	public void stopAll() {
		if (mAudioTalker != null) {
			stopTalk(mTalkWinIndex);
		}
		for (int i = 0; i < mWindowInfos.length; i++) {
			stopWindow(i, true);
		}
	}

	private void stopWindow(int winIndex, boolean async) {
		if (!mPlayerApi.isCameraExist(winIndex)) {
			return;
		}
		WindowChannelInfo info = mWindowInfos[winIndex];
		if (info.isRecording()) {
			stopRecord(winIndex);
		}
		if (async) {
			mPlayerApi.stopAsync(winIndex);
		} else {
			mPlayerApi.stop(winIndex);
		}
		mPlayerApi.removeCamera(winIndex);
		mWindowApi.setPlayingFlag(winIndex, false);
		info.setPlaying(false);
		info.setPlayed(false);
		info.setPause(false);
		info.setOpenAudio(false);
	}

	/** isPlaying stays true while paused. */
	public void pause(int winIndex) {
		if (mPlayerApi.isCameraExist(winIndex)) {
			mPlayerApi.pause(winIndex);
			mWindowInfos[winIndex].setPause(true);
		}
	}

	public void resume(int winIndex) {
		if (mPlayerApi.isCameraExist(winIndex)) {
			mPlayerApi.resume(winIndex);
			mWindowInfos[winIndex].setPause(false);
		}
	}

	public boolean isPlaying(int winIndex) {
		return mWindowInfos[winIndex].isPlaying();
	}

	public boolean isPause(int winIndex) {
		return mWindowInfos[winIndex].isPause();
	}

	/**
	 * Seeks to the given seconds from the start of the played file or record (onFileTime), and plays
	 * on from there if the window was paused.
	 */
	public void seekByTime(int winIndex, long seconds) {
		if (!mPlayerApi.isCameraExist(winIndex)) {
			return;
		}
		long start = mWindowInfos[winIndex].getRecordStartTime();
		mPlayerApi.seekAsync(winIndex, Math.max(start, 0) + seconds);
		if (isPause(winIndex)) {
			resume(winIndex);
		}
	}

	public void setPlaySpeed(int winIndex, float speed) {
		if (mPlayerApi.isCameraExist(winIndex)) {
			mPlayerApi.setPlaySpeed(winIndex, speed);
		}
	}

	/** 1 for a window that holds no camera. */
	public float getPlaySpeed(int winIndex) {
		return mPlayerApi.isCameraExist(winIndex) ? mPlayerApi.getPlaySpeed(winIndex) : 1;
	}

	public int getSelectedWindowIndex() {
		return mWindowApi.getSelectWinIndex();
	}

	public void setSelectedWindowIndex(int winIndex) {
		mWindowApi.setSelectWinIndex(winIndex);
	}

	/** One window sounds at a time: opening the sound of one closes the others. 0 = OK. */
	public int openAudio(int winIndex) {
		if (!mPlayerApi.isCameraExist(winIndex)) {
			return -1;
		}
		mPlayerApi.closeAllAudio();
		for (WindowChannelInfo info : mWindowInfos) {
			info.setOpenAudio(false);
		}
		int ret = mPlayerApi.playAudio(winIndex);
		mWindowInfos[winIndex].setOpenAudio(ret == 0);
		return ret;
	}

	public int closeAudio(int winIndex) {
		if (!mPlayerApi.isCameraExist(winIndex)) {
			return -1;
		}
		int ret = mPlayerApi.stopAudio(winIndex);
		if (ret == 0) {
			mWindowInfos[winIndex].setOpenAudio(false);
		}
		return ret;
	}

	public boolean isOpenAudio(int winIndex) {
		return mWindowInfos[winIndex].isOpenAudio();
	}

	/** Writes the window's picture as a JPEG at path, with the shutter sound if asked. 0 = OK. */
	public int snapShot(int winIndex, String path, boolean isPlaySound) {
		if (!mPlayerApi.isCameraExist(winIndex)) {
			return -1;
		}
		int ret = mPlayerApi.snapShot(winIndex, path);
		if (ret == 0 && isPlaySound) {
			if (mShutterSound == null) {
				mShutterSound = new MediaActionSound();
			}
			mShutterSound.play(MediaActionSound.SHUTTER_CLICK);
		}
		return ret;
	}

	/** Records the window's stream into the file at path until stopRecord or stop. 0 = OK. */
	public int startRecord(int winIndex, String path) {
		if (!isPlaying(winIndex) || isRecording(winIndex)) {
			return -1;
		}
		int ret = mPlayerApi.startRecord(winIndex, path, RECORD_TYPE_DAV);
		mWindowInfos[winIndex].setRecording(ret == 0);
		return ret;
	}

	public int stopRecord(int winIndex) {
		if (!isRecording(winIndex)) {
			return -1;
		}
		mWindowInfos[winIndex].setRecording(false);
		return mPlayerApi.stopRecord(winIndex);
	}

	public boolean isRecording(int winIndex) {
		return mWindowInfos[winIndex].isRecording();
	}

	/**
	 * Starts a talk for the window, stopping any other talk. The result comes through the
	 * ITalkListener; once the talk is ready the window is talking.
	 */
	public int startTalk(int winIndex, DPSTalkTarget target) {
		if (mAudioTalker != null) {
			stopTalk(mTalkWinIndex);
		}
		AudioTalker talker = new AudioTalker(target);
		talker.setListener(new TalkListener(winIndex, mTalkListener, this));
		int ret = talker.startTalk();
		if (ret != 0) {
			talker.destroy();
			return ret;
		}
		mAudioTalker = talker;
		mTalkWinIndex = winIndex;
		return 0;
	}

	/** The talk is ready: send the microphone and play the device's sound. */
	public void openTalkReady() {
		if (mAudioTalker != null) {
			mAudioTalker.startSampleAudio();
			mAudioTalker.playSound();
		}
	}

	public int stopTalk(int winIndex) {
		if (mAudioTalker == null || winIndex != mTalkWinIndex) {
			return -1;
		}
		mAudioTalker.stopSampleAudio();
		mAudioTalker.stopSound();
		mAudioTalker.stopTalk();
		mAudioTalker.destroy();
		mAudioTalker = null;
		mTalkWinIndex = -1;
		mWindowInfos[winIndex].setTalking(false);
		return 0;
	}

	public boolean isTalking(int winIndex) {
		return mWindowInfos[winIndex].isTalking();
	}

	/** Windows per page (1 to winCount * winPage); false if refused. Reported by onSplitNumber. */
	public boolean setSplit(int split) {
		int oldSplit = getSplit();
		int oldPage = getCurrentPage();
		if (!mWindowApi.onPreSetSpllitWindow(split, mWindowInfos.length)
				|| !mWindowApi.onAfterSetSpllitWindow(split)) {
			return false;
		}
		mOperationListener.onSplitNumber(split, getCurrentPage(), oldSplit, oldPage);
		return true;
	}

	public int getSplit() {
		return mWindowApi.getSplitNumber();
	}

	public int getCurrentPage() {
		return mWindowApi.getCurrentPageIndex();
	}

	public int getPageCount() {
		return mWindowApi.getTotalPageNumber();
	}

	/** Shows the page (from 0); false if there is no such page. Reported by onPageChange. */
	public boolean setCurrentPage(int page) {
		int oldPage = getCurrentPage();
		if (!mWindowApi.switchPage(page)) {
			return false;
		}
		mOperationListener.onPageChange(page, oldPage, 0);
		return true;
	}

	private PlayStatusType changePlayStatus(int winIndex, int code) {
		Camera camera = mWindowInfos[winIndex].getCameraParam();
		if (camera instanceof DHHlsCamera || camera instanceof CloudCamera) {
			return HlsUtil.changePlayStatus(code);
		} else if (camera instanceof RTSPCamera || camera instanceof FileCamera) {
			return RtspUtil.changePlayStatus(code);
		}
		return DssUtil.changePlayStatus(code);
	}

	private void onStatus(int winIndex, PlayStatusType status) {
		mMediaPlayListener.onPlayeStatusCallback(winIndex, status);
	}

	/** Taps on the cells of the PlayWindow. */
	private class WindowListener extends IWindowListener {
		@Override
		public void onWindowSelected(int winIndex) {
			int old = getSelectedWindowIndex();
			setSelectedWindowIndex(winIndex);
			mOperationListener.onWindowSelected(winIndex);
			if (old != winIndex) {
				mOperationListener.onSelectWinIndexChange(winIndex, old);
			}
			if (mWindowApi.isCellEmpty(winIndex)) {
				mOperationListener.onControlClick(winIndex, ControlType.Control_Open);
			}
		}

		@Override
		public void onWindowDBClick(int winIndex) {
			mWindowApi.onDBClick(winIndex);
			mOperationListener.onWindowDBClick(winIndex, mWindowApi.isMaxingCell() ? 1 : getSplit());
		}
	}

	/** Events of the players. */
	private class WindowCall implements IWindowCall {
		@Override
		public void onStreamStartRequest(int winIndex) {
			onStatus(winIndex, PlayStatusType.eStreamStartRequest);
		}

		@Override
		public void onPlayerResult(int winIndex, int code, int resultSource) {
			PlayStatusType status = changePlayStatus(winIndex, code);
			if (status == PlayStatusType.ePlayFailed) {
				stopWindow(winIndex, true);
			}
			onStatus(winIndex, status);
		}

		@Override
		public void onResolutionChanged(int winIndex, int width, int height) {
		}

		@Override
		public void onFrameLost(int winIndex) {
		}

		@Override
		public void onStreamPlayed(int winIndex) {
			mWindowInfos[winIndex].setPlayed(true);
			onStatus(winIndex, PlayStatusType.eStreamPlayed);
		}

		@Override
		public void onRecordStop(int winIndex, int reason) {
			mWindowInfos[winIndex].setRecording(false);
		}

		@Override
		public void onReceiveData(int winIndex, int len) {
		}

		@Override
		public void onPlayFinished(int winIndex) {
			onStatus(winIndex, PlayStatusType.ePlayEnd);
		}

		@Override
		public void onFileTime(int winIndex, long start, long end) {
			mWindowInfos[winIndex].setRecordStartTime(start);
			mWindowInfos[winIndex].setRecordEndTime(end);
			mMediaPlayListener.onFileTime(winIndex, start, end);
		}

		@Override
		public void onPlayerTime(int winIndex, long time, int stamp) {
			mMediaPlayListener.onPlayTime(winIndex, time);
		}

		@Override
		public void onNetworkDisconnected(int winIndex) {
			onStatus(winIndex, PlayStatusType.eNetworkaAbort);
		}

		@Override
		public void onBadFile(int winIndex) {
			stopWindow(winIndex, true);
			onStatus(winIndex, PlayStatusType.eBadFile);
		}

		@Override
		public void onIVSInfo(int winIndex, String jsonInfo, long width, long height, long taskID) {
		}

		/** Reported as seconds from the start of the played file or record. */
		@Override
		public void onPlayerTimeAndStamp(int winIndex, String context, long startUTC, long timestamp) {
			long start = mWindowInfos[winIndex].getRecordStartTime();
			mMediaPlayListener.onPlayerTimeAndStamp(winIndex, startUTC - Math.max(start, 0));
		}
	}
}
