/*
 * Singleton that fans push messages out to the registered PushWatcher objects. DSSPush calls
 * notifyWatchers directly, and other backends reach it through callback. Adding, removing and
 * notifying are all synchronized on the instance.
 */
package com.android.business.push;

import android.content.Context;
import android.content.Intent;

import com.android.business.push.export.PushWatcher;
import com.example.dhcommonlib.log.LogHelper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 推送被观察者类
 */
public class PushWatched implements PushCallbackInterface {

	private String TAG = "PushWatched";
	/**
	 * A copy-on-write list, iterated in the order the watchers were registered.
	 */
	private CopyOnWriteArrayList<PushWatcher> list = new CopyOnWriteArrayList<PushWatcher>();
	private byte[] lock = new byte[0];

	private PushWatched() {
	}

	@Override
	public void callback(Context context, Intent intent, int cmd, String content) {

		notifyWatchers(context, intent, cmd, content);
	}

	public static PushWatched getInstance() {

		return Instance.instance;
	}
	
	private static class Instance {
		static PushWatched instance = new PushWatched();
	}

	public synchronized boolean addWatcher(PushWatcher pushWatcher) {

		LogHelper.d(TAG, "add a PushWatcher:" + pushWatcher.toString());
		// A watcher that is already present is not added again but still reports true. A null
		// watcher fails at toString with NullPointerException.
		return !list.contains(pushWatcher) ? list.add(pushWatcher) : true;
	}

	public synchronized boolean removeWatcher(PushWatcher pushWatcher) {

		LogHelper.d(TAG, "remove a PushWatcher:" + pushWatcher.toString());
		boolean b = list.remove(pushWatcher);

		return b;
	}

	public synchronized void notifyWatchers(Context context, Intent intent,
			int cmd, String content) {

		for (PushWatcher watecher : list) {
			// Each watcher's exception is caught and printed, so later watchers are still
			// notified.
			try {
				watecher.notify(context, intent, cmd, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
