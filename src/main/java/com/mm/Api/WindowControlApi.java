/*
 * Exposes split-screen window control by forwarding calls to the PlayWindowManager supplied at
 * construction. The query and command methods pass their arguments through unchanged and return
 * the manager's result. Paging, maximizing, selection, PTZ/EPTZ and freeze state, toolbar text and
 * cell swapping all live in the manager, and this class keeps no state of its own. It adds no
 * checks, so any range handling for window and page indexes is whatever the manager applies.
 */
package com.mm.Api;

public class WindowControlApi{
	/**
	 * Package-private and reassignable. The constructor does no null check, so a null manager only
	 * shows up as a NullPointerException on the first forwarded call.
	 */
	PlayWindowManager mManager;
	public WindowControlApi(PlayWindowManager m){
		mManager = m;
	}
	public void destroy(){
		
	}
	public int getUIControlMode(int flag){
		return mManager.getUIControlMode(flag);
	}
    
    /**获取分页总页面数*/
    public int getTotalPageNumber(){
    	return mManager.getTotalPageNumber();
    }
    
    /**获取当前所在页面索引*/
    public int getCurrentPageIndex() {
    	return mManager.getCurrentPageIndex();
    }
    
    /**获取分屏数*/
    public int getSplitNumber() {
    	return mManager.getSplitNumber();
    }
    
    /**传入某个位置,获取该位置在分屏窗口列表的位置*/
    public int getWinIndexByPostion(int position) {
    	// This method and getPositionByWinIndex convert between position and window index in
    	// opposite directions; the manager does both conversions.
    	return mManager.getWinIndexByPostion(position);
    }
    
    /**传入某个窗口在分屏列表的位置,获取该窗口的位置*/
    public int getPositionByWinIndex(int windowIndex) {
    	return mManager.getPositionByWinIndex(windowIndex);
    }
    
    /**传入某个窗口，获取该窗口所在分页*/
    public int getPageIndexByWinIndex(int windowIndex) {
    	return mManager.getPageIndexByWinIndex(windowIndex);
    }
    
    /**判断分屏是否已经最大化*/
    public boolean isMaxingCell() {
    	return mManager.isMaxingCell();
    }
    
    /**获取当前最大化的分屏*/
    public int getMaxingCellWinIndex() {
    	return mManager.getMaxingCellWinIndex();
    }
    
	/**获取当前处于选中焦点状态的分屏窗口索引*/
	public int getSelectWinIndex() {
		return mManager.getSelectWinIndex();
	}
    
    /**判断某个窗口索引对应的通道是否已经在播放中*/
    public boolean isWinIndexPlaying(int windowIndex) {
    	return mManager.isWinIndexPlaying(windowIndex);
    }
    
    /**判断某个窗口索引的PTZ是否可用*/
    public boolean isPTZEnable(int windowIndex) {
    	return mManager.isPTZEnable(windowIndex);
    }
    
    /**判断某个窗口索引的EPTZ是否可用*/
    public boolean isEPTZEnable(int windowIndex) {
    	return mManager.isEPTZEnable(windowIndex);
    }
    
    /**判断当前是否处于冻结状态*/
    public boolean isFreezeMode() {
    	return mManager.isFreezeMode();
    }
    
    /**判断某个窗口索引对应的分屏窗口是否属于空闲状态*/
    public boolean isCellEmpty(int windowIndex) {
    	return mManager.isCellEmpty(windowIndex);
    }
    
    /**获取某个窗口索引对应分屏窗的tooltext*/
    public String getToolbarText(int windowIndex) {
    	return mManager.getToolbarText(windowIndex);
    }
    
	public void addCamera(int windowIndex){
	}
	
	public void removeCamera(int windowIndex){
	}
	
	public void clearCamera(){
		
	}
    /**切换到上一页*/
    public void doPrePageTask(){
    	mManager.doPrePageTask();
    }
    
    /**切换到下一页*/
    public void doNextPageTask(){
    	mManager.doNextPageTask();
    }
    
    /**传入控制模式，设置对应的索引返回的值*/
    public void setUIControlMode(int controlCode, int controlValue) { 
    	mManager.setUIControlMode(controlCode,controlValue);
    }
    
	/**分屏改变前回调*/
    public boolean onPreSetSpllitWindow(int reSplitWinCount,int totalWinCount){
    	// Returns the manager's boolean unchanged; this layer neither vetoes nor adjusts the split
    	// counts.
    	return mManager.onPreSetSpllitWindow(reSplitWinCount,totalWinCount);
    }
    
	/**分屏改变之后回调*/
	public boolean onAfterSetSpllitWindow(int winCount) {
		return mManager.onAfterSetSpllitWindow(winCount);
	}
	
	/**设置某个窗口索引对应分屏窗的PTZ状态*/
	public boolean setPTZMode(int windowIndex, boolean isPtz) {
		return mManager.setPTZMode(windowIndex,isPtz);
	}
	 
    /**设置某个窗口索引对应的分屏窗的EPTZ状态*/
    public boolean setEPTZMode(int windowIndex, boolean isEptz) {
    	return mManager.setEPTZMode(windowIndex,isEptz);
    }
    
    /**设置冻结模式状态*/
    public boolean setFreezeMode(boolean isFreezeMode) {
    	// Freeze state is held by the manager and read back through isFreezeMode.
    	return mManager.setFreezeMode(isFreezeMode);
    }
    
    /**切页面*/
    public boolean switchPage(int pageIndex) {
    	return mManager.switchPage(pageIndex);
    }
    
    /**设置分屏的移动模式*/
    public boolean setMoveMode(boolean isMoving) {
    	return mManager.setMoveMode(isMoving);
    }
    
    /**设置当前处于选中焦点的窗口索引*/
    public boolean setSelectWinIndex(int windowIndex) {
    	// Selection is stored in the manager, so getSelectWinIndex reflects this change only as
    	// far as the manager accepts it.
    	return mManager.setSelectWinIndex(windowIndex);
    }
    
    /**设置某个窗口索引对应的分屏窗的tooltext*/
    public boolean setToolbarText(int windowIndex, String tooltext) {
    	return mManager.setToolbarText(windowIndex, tooltext);
    }
    
    /**设置某个窗口索引的相关播放标识*/
    public boolean setPlayingFlag(int windowIndex, boolean isFlag) {
    	return mManager.setPlayingFlag(windowIndex,isFlag);
    }
	
    /**双击手势事件响应*/
    public boolean onDBClick(int windowIndex) {
    	return mManager.onDBClick(windowIndex);
    }
    
    /**最大化事件响应*/
    public boolean onMaxWindow(int windowIndex) {
    	return mManager.onMaxWindow(windowIndex);
    }
    
    /**还原窗口大小事件响应*/
    public boolean onResumeWindow(int windowIndex) {
    	return mManager.onResumeWindow(windowIndex);
    }
    
    /**窗口交换-长按开始*/
    public boolean onLongClickBegin(int cellId, float width, float height) {
    	// The swap gesture is split into begin, moving and end calls. No order is enforced here,
    	// so each call reaches the manager in whatever order the caller makes it.
    	return mManager.onLongClickBegin(cellId, width, height);
    }
    
    /**窗口交换-长按移动*/
	public boolean onLongClickMoving(int cellId, float width, float height) {
		return mManager.onLongClickMoving(cellId, width, height);
	}
	
    /**窗口交换-长按结束*/
	public boolean onLongClickMoveEnd(int cellId, float width, float height) {
		return mManager.onLongClickMoveEnd(cellId, width, height);
	}
	
    /**窗口交换-拖动a窗口到b窗口上面*/
	public boolean doSwapCell(int windowIndex, int windowTargetIndex) {
		// Swaps by window index, unlike the long-click calls, which name the cell by cellId and
		// carry width and height as floats.
		return mManager.doSwapCell(windowIndex,windowTargetIndex);
	}
}
