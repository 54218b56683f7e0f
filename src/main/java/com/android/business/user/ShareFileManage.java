/*
 * Single shared owner of an empty ShareFileFactory and the DataAdapterImpl instance, created on
 * the first getInstance call.
 */
package com.android.business.user;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;

public class ShareFileManage {
	private ShareFileFactory shareFileFactory;
	private DataAdapterInterface _DataAdapterInterface;
	private byte[] _ThreadLock = new byte[0];

	private static class Instance {
		/**
		 * The JVM loads this holder only on first use, giving lazy creation without explicit
		 * locking.
		 */
		static ShareFileManage instance = new ShareFileManage();
	}

	protected ShareFileManage() {
		shareFileFactory = new ShareFileFactory();
		_DataAdapterInterface = DataAdapterImpl.getInstance();
	}

	public static ShareFileManage getInstance() {
		return Instance.instance;
	}
}
