/*
 * Holds one play window's display state: whether the cloud view is shown, a title, and a window
 * count and page that both start at 1.
 */
package com.android.dahua.dhplaymodule.common;

public class PlayBaseWindowInfo {

	private boolean isCloudShow = false;
	private String title;
	/**
	 * Starts at 1, so a fresh object describes a single window on the first page.
	 */
	private int winCount = 1;
	private int winPage = 1;
	
	public void setIsCloudShow(boolean isShow) {
		isCloudShow = isShow;
	}
	
	public boolean getIsCloudShow() {
		return isCloudShow;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}

	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}
	
	public int getWinCount() {
		return this.winCount;
	}
	
	public void setWinPage(int winPage){
		this.winPage = winPage;
	}
	
	public int getWinPage() {
		return this.winPage;
	}
	
}
