/*
 * Players stay keyed by window index, so a split or page change re-shows the PlayWindow but moves
 * no player. The current-page methods walk indices page * split through (page + 1) * split - 1,
 * skipping those without a player. The cell total is fixed at construction, and the page count,
 * the split limit and the selection check derive from it. setListener has to be called before
 * playCurPageAsync reaches a window that holds a player.
 */
package com.mm.Api;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.lorreno.common.play.PlayManager;
import com.mm.uc.PlayWindow;

/**
 * Holds the players of a PlayWindow, one per window index, and the state of its cells: split number,
 * current page, selected and maximised window, and per-window flags and texts. Window index =
 * page * split + position on the page. Split and page changes are shown on the PlayWindow.
 */
public class PlayWindowManager
{
	private final PlayWindow mWindow;
	private final int mWindowCount;
	private final SparseArray<PlayManager> mPlayers = new SparseArray<PlayManager>();
	private final SparseIntArray mControlModes = new SparseIntArray();
	private final SparseBooleanArray mPtz = new SparseBooleanArray();
	private final SparseBooleanArray mEptz = new SparseBooleanArray();
	private final SparseBooleanArray mPlayingFlags = new SparseBooleanArray();
	private final SparseArray<String> mToolbarTexts = new SparseArray<String>();
	private IWindowCall mListener;
	private int mSplit;
	private int mPage;
	private int mSelected;
	/**
	 * -1 means no cell is maximised, which isMaxingCell tests as >= 0.
	 */
	private int mMaxing = -1;
	private boolean mFreeze;
	private boolean mMoving;

	/**
	 * split = windows per page; the window holds split * pageCount cells.
	 */
	public PlayWindowManager(PlayWindow window, int split, int pageCount)
	{
		mWindow = window;
		mSplit = split;
		// Fixed for the manager's life, so later splits change the page count instead: split 4
		// with pageCount 2 gives 8 cells.
		mWindowCount = split * pageCount;
		mWindow.setCellCount(mWindowCount);
		// mPage is still 0 here, so the first page is shown.
		mWindow.showPage(mSplit, mPage);
	}

	public void setListener(IWindowCall listener)
	{
		mListener = listener;
	}

	public IWindowCall getListener()
	{
		return mListener;
	}

	/** The players here open no network connection of their own, so they have nothing to wait for. */
	public void setNetWaitTime(int waitTime)
	{
	}

	public void createPlayer(int row, String cameraJson)
	{
		// An earlier player at this index is stopped and dropped first, so one index never holds
		// two players.
		destroyPlayer(row);
		PlayManager player = new PlayManager();
		player.createPlayer(cameraJson);
		player.setPlayerListener(new PlayerWindowListener(row, this));
		// The player draws into the PlayWindow cell of the same index.
		player.setSurfaceView(mWindow.getCell(row));
		mPlayers.put(row, player);
	}

	public void destroyPlayer(int row)
	{
		PlayManager player = mPlayers.get(row);
		if (player != null)
		{
			player.stopAsync();
			mPlayers.remove(row);
		}
	}

	public void destroyAllPlayer()
	{
		while (mPlayers.size() > 0)
		{
			// Always keyAt(0), because destroyPlayer removes that entry and the array shrinks
			// until it is empty.
			destroyPlayer(mPlayers.keyAt(0));
		}
	}

	/** null when the window holds no camera. */
	public PlayManager getPlayer(int row)
	{
		return mPlayers.get(row);
	}

	public boolean isPlayerExist(int row)
	{
		return mPlayers.get(row) != null;
	}

	public void playCurPageAsync()
	{
		// Page 1 at split 4 covers indices 4 to 7; indices past the last cell hold no player and
		// are skipped.
		for (int row = mPage * mSplit; row < (mPage + 1) * mSplit; row++)
		{
			if (isPlayerExist(row))
			{
				mPlayers.get(row).playAsync();
				// No null check on mListener, so a missing listener throws here once any player on
				// the page exists.
				mListener.onStreamStartRequest(row);
			}
		}
	}

	public void stopCurPageAsync()
	{
		for (int row = mPage * mSplit; row < (mPage + 1) * mSplit; row++)
		{
			if (isPlayerExist(row))
			{
				mPlayers.get(row).stopAsync();
			}
		}
	}

	public void pauseCurPageAsync()
	{
		for (int row = mPage * mSplit; row < (mPage + 1) * mSplit; row++)
		{
			if (isPlayerExist(row))
			{
				mPlayers.get(row).pause();
			}
		}
	}

	public void resumeCurPageAsync()
	{
		for (int row = mPage * mSplit; row < (mPage + 1) * mSplit; row++)
		{
			if (isPlayerExist(row))
			{
				mPlayers.get(row).resume();
			}
		}
	}

	public void closeAllAudio()
	{
		// Unlike the current-page loops, this reaches the players of every page.
		for (int i = 0; i < mPlayers.size(); i++)
		{
			mPlayers.valueAt(i).stopAudio();
		}
	}

	public void onMaxWindow(int row, int page, int split)
	{
		// Leaves mMaxing alone; onMaxWindow(int) sets it before calling here, and page and split
		// go unused.
		mWindow.setMaxCell(row);
	}

	public void onResumeWindow(int row, int page, int split)
	{
		// Leaves mMaxing alone; onResumeWindow(int) clears it before calling here.
		mWindow.setMaxCell(-1);
	}

	public void onChangePage(int page_new, int page_old, int type)
	{
		// Uses the current mSplit; page_old and type are not read.
		mWindow.showPage(mSplit, page_new);
	}

	public void onChangeSplit(int split_new, int page_new, int split_old, int page_old)
	{
		mWindow.showPage(split_new, page_new);
	}

	public int getUIControlMode(int flag)
	{
		// A code never set reads as 0.
		return mControlModes.get(flag);
	}

	public void setUIControlMode(int controlCode, int controlValue)
	{
		mControlModes.put(controlCode, controlValue);
	}

	public int getTotalPageNumber()
	{
		// Ceiling division: 8 cells at split 3 give (8 + 2) / 3 = 3 pages, the last holding 2
		// cells.
		return (mWindowCount + mSplit - 1) / mSplit;
	}

	public int getCurrentPageIndex()
	{
		return mPage;
	}

	public int getSplitNumber()
	{
		return mSplit;
	}

	public int getWinIndexByPostion(int position)
	{
		// Position is not checked against the split, so position 5 at split 4 on page 0 gives
		// index 5, a window of page 1.
		return mPage * mSplit + position;
	}

	public int getPositionByWinIndex(int windowIndex)
	{
		// At split 4, index 6 is position 2 of page 1.
		return windowIndex % mSplit;
	}

	public int getPageIndexByWinIndex(int windowIndex)
	{
		return windowIndex / mSplit;
	}

	public boolean isMaxingCell()
	{
		return mMaxing >= 0;
	}

	public int getMaxingCellWinIndex()
	{
		return mMaxing;
	}

	public int getSelectWinIndex()
	{
		return mSelected;
	}

	public boolean isWinIndexPlaying(int windowIndex)
	{
		// Indices never set read as false.
		return mPlayingFlags.get(windowIndex);
	}

	public boolean isPTZEnable(int windowIndex)
	{
		return mPtz.get(windowIndex);
	}

	public boolean isEPTZEnable(int windowIndex)
	{
		return mEptz.get(windowIndex);
	}

	public boolean isFreezeMode()
	{
		return mFreeze;
	}

	public boolean isCellEmpty(int windowIndex)
	{
		return !isPlayerExist(windowIndex);
	}

	public String getToolbarText(int windowIndex)
	{
		return mToolbarTexts.get(windowIndex);
	}

	public void doPrePageTask()
	{
		switchPage(mPage - 1);
	}

	public void doNextPageTask()
	{
		switchPage(mPage + 1);
	}

	/** A split goes ahead when it is at least 1 and at most the number of windows. */
	public boolean onPreSetSpllitWindow(int reSplitWinCount, int totalWinCount)
	{
		// totalWinCount is capped by the cell total: with 8 cells, 9 is refused even when
		// totalWinCount is 16.
		return reSplitWinCount >= 1 && reSplitWinCount <= Math.min(totalWinCount, mWindowCount);
	}

	/** The new page is the one that holds the selected window. */
	public boolean onAfterSetSpllitWindow(int winCount)
	{
		int oldSplit = mSplit;
		int oldPage = mPage;
		mSplit = winCount;
		// The page follows the selected window: selected 5 at new split 4 gives page 1.
		mPage = mSelected / mSplit;
		// The maximised cell is cleared both here and on the PlayWindow, so the new layout never
		// opens maximised.
		mMaxing = -1;
		mWindow.setMaxCell(-1);
		onChangeSplit(mSplit, mPage, oldSplit, oldPage);
		return true;
	}

	public boolean setPTZMode(int windowIndex, boolean isPtz)
	{
		mPtz.put(windowIndex, isPtz);
		return true;
	}

	public boolean setEPTZMode(int windowIndex, boolean isEptz)
	{
		mEptz.put(windowIndex, isEptz);
		return true;
	}

	public boolean setFreezeMode(boolean isFreezeMode)
	{
		mFreeze = isFreezeMode;
		return true;
	}

	public boolean switchPage(int pageIndex)
	{
		// Pages out of range and the current page are refused, so doPrePageTask on page 0 or
		// doNextPageTask on the last page returns false and changes nothing.
		if (pageIndex < 0 || pageIndex >= getTotalPageNumber() || pageIndex == mPage)
		{
			return false;
		}
		int oldPage = mPage;
		mPage = pageIndex;
		onChangePage(mPage, oldPage, 0);
		return true;
	}

	public boolean setMoveMode(boolean isMoving)
	{
		mMoving = isMoving;
		return true;
	}

	public boolean setSelectWinIndex(int windowIndex)
	{
		// Only indices below the cell total are taken; the page is not switched to show the
		// selected window.
		if (windowIndex < 0 || windowIndex >= mWindowCount)
		{
			return false;
		}
		mSelected = windowIndex;
		return true;
	}

	public boolean setToolbarText(int windowIndex, String tooltext)
	{
		mToolbarTexts.put(windowIndex, tooltext);
		return true;
	}

	public boolean setPlayingFlag(int windowIndex, boolean isFlag)
	{
		mPlayingFlags.put(windowIndex, isFlag);
		return true;
	}

	/** Maximises the window, or shows the page again when a window is maximised. */
	public boolean onDBClick(int windowIndex)
	{
		// While a cell is maximised, a double click on any index restores the page, whichever cell
		// was maximised.
		return isMaxingCell() ? onResumeWindow(windowIndex) : onMaxWindow(windowIndex);
	}

	public boolean onMaxWindow(int windowIndex)
	{
		mMaxing = windowIndex;
		onMaxWindow(windowIndex, mPage, mSplit);
		return true;
	}

	public boolean onResumeWindow(int windowIndex)
	{
		mMaxing = -1;
		onResumeWindow(windowIndex, mPage, mSplit);
		return true;
	}

	/** Cells are not dragged in this window: a drag is refused unless move mode is on. */
	public boolean onLongClickBegin(int cellId, float width, float height)
	{
		// The same mMoving answer is given for the begin, move and end of a long press, whatever
		// cell and size.
		return mMoving;
	}

	public boolean onLongClickMoving(int cellId, float width, float height)
	{
		return mMoving;
	}

	public boolean onLongClickMoveEnd(int cellId, float width, float height)
	{
		return mMoving;
	}

	/** Swapping cells is not supported. */
	public boolean doSwapCell(int windowIndex, int windowTargetIndex)
	{
		return false;
	}
}
