package com.android.dahua.playmanager;

public class ITalkListener {
	/**
	 * eTalkUnknow is what DssUtil returns for any talk code it does not map.
	 */
	public enum TalkResultType {
		eTalkFailed, eTalkSuccess, eTalkUnknow
	}

	/**
	 * 
	 * @param winIndex talk窗口索引
	 * @param eResult  talk结果 参见 TalkResultType
	 */
	public void onTalkResult(int winIndex, TalkResultType eResult) {
	};
}
