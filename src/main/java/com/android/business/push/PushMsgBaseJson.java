/*
 * Base holder for a push message's command number, which starts at 0.
 */
package com.android.business.push;

/**
 * 推送消息cmd基础类
 */
public class PushMsgBaseJson {

	public int msgCmd = 0;
}
