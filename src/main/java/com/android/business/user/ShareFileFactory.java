/*
 * Keeps ShareFileInfo entries by uuid in insertion order, being a LinkedHashMap itself; adds,
 * deletes and clear hold a private lock, and lookups throw BusinessException for an unknown uuid
 * instead of returning null.
 */
package com.android.business.user;

import com.android.business.entity.ShareFileInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ShareFileFactory extends LinkedHashMap<String, ShareFileInfo> {
	private static final long serialVersionUID = 1L;
	private final byte[] lock = new byte[] {};
	@SuppressWarnings("unused")
	private List<ShareFileInfo> mList = new ArrayList<ShareFileInfo>();

	public ShareFileInfo getShareInfo(String uuid) throws BusinessException {
		if (!this.containsKey(uuid)) {
			throw new BusinessException(2013);
		} else {
			return this.get(uuid);
		}
	}

	public ShareFileInfo getLastShareFileInfo() throws BusinessException {
		Set<String> sets = super.keySet();
		// Keys iterate in insertion order, so this picks the most recently added new uuid; putting
		// an existing uuid again keeps its old place. An empty map gives null, which getShareInfo
		// rejects with the same exception.
		String uuid = sets.isEmpty() ? null : (String) sets.toArray()[sets.size() - 1];
		return getShareInfo(uuid);
	}

	public boolean add(ShareFileInfo mShareFileInfo) {
		synchronized (lock) {
			this.put(mShareFileInfo.getUuid(), mShareFileInfo);
			return true;
		}
	}

	public boolean add(final List<ShareFileInfo> mShareFileInfo) {
		for (ShareFileInfo shareFileInfo : mShareFileInfo) {
			add(shareFileInfo);
		}
		return true;
	}

	public void del(String alarmUUID) {
		synchronized (lock) {
			this.remove(alarmUUID);
		}
	}

	public boolean del(List<String> alarmUUIDs) {
		for (String UUID : alarmUUIDs) {
			del(UUID);
		}
		return true;
	}

	@Override
	public void clear() {
		synchronized (lock) {
			super.clear();
		}
	}
}
