/*
 * Forwards player commands to a PlayWindowManager, where each row index selects one player held by
 * the manager. addCamera creates a row's player, and removeCamera or clearCameras destroys it;
 * play, record, zoom and gesture calls then fetch that row's player and call it. Page and split
 * changes, page-wide play control and closing all audio go to the manager itself. Only
 * onTranslateBegin and onSurfaceViewChange check whether a player exists before using it.
 */
package com.mm.Api;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.lorreno.common.play.PlayManager;

import java.io.File;

public class PlayerComponentApi
{

	/**
	 * Set by the constructor; nearly every call goes through it.
	 */
	PlayWindowManager mManager;

	public PlayerComponentApi(PlayWindowManager manager)
	{
		mManager = manager;
	}

	public void destroyObject()
	{
	}

	public void setWindowListener(IWindowCall listener)
	{
		mManager.setListener(listener);
	}

	public void setNetworkParameter(int waitTime)
	{
		mManager.setNetWaitTime(waitTime);
	}

	public void addCamera(int row, String name)
	{
		mManager.createPlayer(row, name);
	}

	public void removeCamera(int row)
	{
		mManager.destroyPlayer(row);
	}

	public void clearCameras()
	{

		mManager.destroyAllPlayer();
	}

	public int play(int row)
	{
		return mManager.getPlayer(row).play();
	}

	public void playAsync(int row)
	{
		// Starts the row's player first and only then reports onStreamStartRequest to the
		// manager's listener, so if getPlayer returns null for the row, the call throws before the
		// listener is reached.
		mManager.getPlayer(row).playAsync();
		mManager.getListener().onStreamStartRequest(row);
	}

	public int stop(int row)
	{
		// Returns 0 whatever the player does, as resume and seek also do.
		mManager.getPlayer(row).stop();

		return 0;
	}

	public void stopAsync(int row)
	{
		mManager.getPlayer(row).stopAsync();
	}

	public void pause(int row)
	{
		mManager.getPlayer(row).pause();
	}

	public void pauseAsync(int row)
	{
		mManager.getPlayer(row).pause();
	}

	public int resume(int row)
	{
		mManager.getPlayer(row).resume();
		return 0;
	}

	public void resumeAsync(int row)
	{
		mManager.getPlayer(row).resume();
	}

	public int seek(int row, long seekTime)
	{
		mManager.getPlayer(row).seek(seekTime);

		return 0;
	}

	public void seekAsync(int row, long seekTime)
	{
		mManager.getPlayer(row).seek(seekTime);
	}

	public void playCurPageAsync()
	{
		mManager.playCurPageAsync();
	}

	public void stopCurPageAsync()
	{
		mManager.stopCurPageAsync();
	}

	public void pauseCurPageAsync()
	{
		mManager.pauseCurPageAsync();
	}

	public void resumeCurPageAsync()
	{
		mManager.resumeCurPageAsync();
	}

	public void closeAllAudio()
	{
		mManager.closeAllAudio();
	}

	public int playAudio(int row)
	{
		return mManager.getPlayer(row).playAudio();
	}

	public int stopAudio(int row)
	{
		return mManager.getPlayer(row).stopAudio();
	}

	public void setPlaySpeed(int row, float playSpeed)
	{
		mManager.getPlayer(row).setPlaySpeed(playSpeed);
	}

	public float getPlaySpeed(int row)
	{
		return mManager.getPlayer(row).getPlaySpeed();
	}

	public int snapShot(int row, String picPath)
	{
		return mManager.getPlayer(row).snapPic(picPath);
	}

	/**
	 * Free bytes on external storage, computed as available blocks times block size: 1000 blocks
	 * of 4096 bytes give 4096000.
	 */
	private static long SDCardLeft()
	{
		File sdcardDir = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(sdcardDir.getPath());
		long blockSize = sf.getBlockSize();
		long availCount = sf.getAvailableBlocks();

		return availCount * blockSize;
	}

	public int startRecord(int row, String recordPath, int recordType)
	{
		// Free space is measured again on each start and passed to the player along with the path
		// and type.
		return mManager.getPlayer(row).startRecord(recordPath, recordType,
				SDCardLeft());
	}

	public int stopRecord(int row)
	{
		return mManager.getPlayer(row).stopRecord();
	}

	public int playNextFrame(int row)
	{
		// Returns 1 regardless of the outcome, as playContinuousFrame also does.
		mManager.getPlayer(row).playNextFrame();
		return 1;
	}

	public int playContinuousFrame(int row)
	{
		mManager.getPlayer(row).playContinuousFrame();

		return 1;
	}

	public void translate(int row, float x, float y)
	{
		mManager.getPlayer(row).translate(x, y);
	}

	public float getTranslateX(int row)
	{
		return mManager.getPlayer(row).getTranslateX();
	}

	public float getTranslateY(int row)
	{
		return mManager.getPlayer(row).getTranslateY();
	}

	public void scale(int row, int scale)
	{
		mManager.getPlayer(row).scale(scale);
	}

	public float getScale(int row)
	{
		return mManager.getPlayer(row).getScale();
	}

	public void setIdentity(int row)
	{
		mManager.getPlayer(row).setIdentity();
	}

	public long getCurTime(int row)
	{
		return 0;
	}

	public boolean isStreamPlayed(int row)
	{
		return false;
	}

	public boolean isRecording(int row)
	{
		return mManager.getPlayer(row).isRecording();
	}

	public boolean isCameraExist(int row)
	{
		// Asks the manager directly, so it does not touch a player that may be missing.
		return mManager.isPlayerExist(row);
	}

	public void onMaxWindow(int row, int page, int split)
	{
		mManager.onMaxWindow(row, page, split);
	}

	public void onResumeWindow(int row, int page, int split)
	{
		mManager.onResumeWindow(row, page, split);
	}

	public void onChangePage(int page_new, int page_old, int type)
	{
		mManager.onChangePage(page_new, page_old, type);
	}

	public void onChangeSplit(int split_new, int page_new, int split_old,
			int page_old)
	{
		mManager.onChangeSplit(split_new, page_new, split_old, page_old);
	}
	
	//////手势
	public void onEZoomBegin(int row)
	{
	    mManager.getPlayer(row).doEZoomBegin();
	}

    public void onEZooming(int row, float scaleFactor)
	{
        mManager.getPlayer(row).doEZooming(scaleFactor);
	}

	public void onEZoomEnd(int row)
	{
	    mManager.getPlayer(row).doEZoomEnd();
	}

	public boolean onTranslateBegin(int row)
	{
		Log.d("26499", "onTranslateBegin index:"+ row);
		PlayManager manager = mManager.getPlayer(row);
		// A missing player yields false here rather than a NullPointerException.
		if (manager == null) {
		
			return false;
		}else{
			
			return manager.doTranslateBegin();
		}
		
	}

	public void onTranslating(int row, float distanceX, float distanceY)
	{
		 mManager.getPlayer(row).doTranslating(distanceX,distanceY);
	}

	public boolean onTranslateEnd(int row)
	{
		return mManager.getPlayer(row).doTranslateEnd();
	}

	public void onSurfaceViewCreate(int row, Object gLView)
	{
		Log.d("26499", "onSurfaceViewCreate index:"+ row);
		// Hands the new view object to the row's player; onSurfaceViewChange does the same on
		// later changes.
		mManager.getPlayer(row).setSurfaceView(gLView);

	}

	public void onSurfaceViewChange(int row_new, Object gLView, int width, int height)
	{
		Log.d("26499", "onSurfaceViewChange index:"+ row_new);
		// Returns quietly when the manager, the row's player or the view is missing.
		if (mManager == null || mManager.getPlayer(row_new) == null || gLView == null) {
			return;
		}
		mManager.getPlayer(row_new).setSurfaceView(gLView);

	}
}
