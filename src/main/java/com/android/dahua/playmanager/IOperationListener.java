/*
 * Base class for window-operation callbacks: selection, page and split-count changes, control-bar
 * clicks, double taps and the begin, move and end steps of dragging a window. Each body is empty
 * or returns a default, so a subclass overrides only what it handles.
 */
package com.android.dahua.playmanager;

import com.mm.uc.IWindowListener;

/**
 * 
 * 窗口相关的操作类接口<br>
 * 包括当前是否被选中<br>
 * 窗口发生变化的时间<br>
 * 窗口上控制栏相关操作的消息
 */
public class IOperationListener {
	public void onWindowSelected(int winIndex) {};

	public void onPageChange(int newPage,int prePage,int eType){};
	/**
	 * 通过该函数可以获得当前分屏数
	 * @param nCurCellNumber
	 * @param nCurPage
	 * @param nPreCellNumber
	 * @param nPrePage
	 */
	public void onSplitNumber(int nCurCellNumber,int nCurPage,int nPreCellNumber,int nPrePage){}

	public void onControlClick(int winIndex, IWindowListener.ControlType eControlType) {}
    
    //监听当前选中窗口变化的接口
	public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {}
	
	public void onWindowDBClick(int winIndex, int SplitMode) {}

	public void onMoveWindowBegin(int winIndex) {
		
	}

	public void onMovingWindow(int winIndex, float x, float y) {
		
	}

	/**
	 * The base returns false. This is the only callback here with a return value; all the others
	 * are void.
	 */
	public boolean onMoveWindowEnd(int winIndex, float x, float y) {
		return false;
	}
}
