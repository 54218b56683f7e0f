/*
 * Base Handler for map queries: handleMessage hands every message to the subclass's
 * handleBusiness, and callers compare msg.what against Handle_Success or Handle_Failed.
 */
package com.mm.dss.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class MapQueryHandler extends Handler {

	public static final int Handle_Success = 1;
	public static final int Handle_Failed = 2;

	public MapQueryHandler() {
		super();
	}

	/**
	 * Delivers messages on the given Looper, whereas the no-argument constructor uses the creating
	 * thread's Looper.
	 */
	public MapQueryHandler(Looper loop) {
		super(loop);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		handleBusiness(msg);
	}

	public abstract void handleBusiness(Message msg);
}
