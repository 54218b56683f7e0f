/*
 * Holds shared constants for play sub-types, play types and stream protocols, plus two static
 * helpers: a generator of strictly increasing ids drawn from the wall clock, and a check for null
 * among several arguments. The id generator keeps its last value in one atomic counter shared by
 * all callers.
 */
package com.lorreno.dsssdk.utils;

import java.util.concurrent.atomic.AtomicLong;

public class Utils{
	public static final int		SUB_TYPE_MTS		= 0;
	public static final int		SUB_TYPE_P2P		= 1;

	public static final int		TYPE_PLAY_RT		= 0;
	public static final int		TYPE_PLAY_DEV_RECORD = 1;
	public static final int		TYPE_PLAY_CLOUD_RECORD = 2;
	public static final int		TYPE_PLAY_DH_RT		= 3;
	public static final int		TYPE_RE_PLAY		= 4;

	public static final int		PROTOCOL_RTSP		= 1;
	public static final int		PROTOCOL_HLS		= 2;
	public static final int		PROTOCOL_NETSDK		= 3;
	public static final int     PROTOCOL_LOCAL      = 4;

	/**
	 * Last id handed out; it starts at 0, so the first call returns the current time in
	 * milliseconds.
	 */
	private static final AtomicLong	LAST_ID			= new AtomicLong();


	/**
	 * 生成消息ID
	 * @return
	 */
	public static long generateUUID() {
		long now = System.currentTimeMillis();
		while (true) {
			long last = LAST_ID.get();
			// Takes the clock when it has moved past the last id, otherwise last + 1: with now =
			// 1000 and last = 1000 this yields 1001, so ids stay unique within one millisecond and
			// may run ahead of the clock.
			long next = now > last ? now : last + 1;
			// If another thread changed LAST_ID since the read, the swap fails and the loop
			// retries with the fresh value.
			if (LAST_ID.compareAndSet(last, next)) {
				return next;
			}
		}
	}

	/**
	 *@Description检测空值 ,如果有一个为空返回true
	 *@param objects
	 *@return
	 */
	public static boolean checkNULL(Object... objects) {
		// A null array counts as a null value, while an empty array skips the loop and returns
		// false.
		if(objects == null) {
			return true;
		}
		for (int i = 0; i < objects.length; i++) {
			if(objects[i] == null) {
				return true;
			}
		}
		return false;
	}

}
