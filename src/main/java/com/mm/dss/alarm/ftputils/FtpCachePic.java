/*
 * Singleton that fetches bitmaps over FTP and keeps them in a memory LRU cache keyed by URL,
 * reporting every result to one NotifyAdapter listener. startFtpConnection builds the FtpManager
 * and opens it off the main thread. Misses in getBitmapByUrl hand the download to that manager.
 * onFinish caches the bitmap, closes the connection and clears the manager, so the next download
 * needs startFtpConnection again. onFail also closes the connection and reports null to the
 * listener. The listener must be set through setNotify before results arrive.
 */
package com.mm.dss.alarm.ftputils;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.LruCache;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.ftp.FtpClientProxy;
import com.example.dhcommonlib.ftp.FtpManager;
import com.example.dhcommonlib.ftp.constant.FtpCache;
import com.example.dhcommonlib.ftp.model.FtpConfig;
import com.example.dhcommonlib.ftp.model.FtpListener;

public class FtpCachePic implements FtpListener {


	private static FtpCachePic mFtpCacher;
	private NotifyAdapter mNotifyAdapter;
	private FtpCachePic() {
		initCache();
	}

	public static FtpCachePic getInstance() {
		if (mFtpCacher == null) {
			mFtpCacher = new FtpCachePic();
		}
		return mFtpCacher;
	}
	public void setNotify(NotifyAdapter notifyAdapter){
		mNotifyAdapter=notifyAdapter;
	}

	public void getBitmapByUrl(final String url, final String filePath) {
		// A cache hit is delivered at once through the listener; a miss returns nothing here, and
		// its result comes later through the FtpListener callbacks.
		if (mCache.get(url) != null) {
			mNotifyAdapter.notifyAdapter(mCache.get(url));
		} else {
			new BaseRunnable(new BaseHandler() {
				@Override
				public void handleBusiness(Message msg) {
				}
			}) {
				@Override
				public void doBusiness() throws BusinessException {
					mFtpManager.download(url, filePath);
				}
			};
		}
	}

	/**
	 * 图片缓存技术的核心类，用于缓存所有下载好的图片，
	 * 在程序内存达到设定值时会将最少最近使用的图片移除掉。
	 */
	public LruCache<String, Bitmap> mCache;

	/**
	 * 初始化缓存操作
	 */
	public void initCache() {
		// 获取应用程序最大可用内存
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// 设置图片缓存大小为程序最大可用内存的1/4
		int cacheSize = maxMemory / 4;
		// Example: a 256 MB heap gives 262144 KB, so the cache holds 65536 KB of bitmaps.
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			// Entry size in KB, matching the unit of cacheSize
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The floor of 1 makes a bitmap under 1 KB still count toward the limit.
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	private FtpManager mFtpManager;

	/**
	 * 建立一个ftp 连接
	 */
	public void startFtpConnection(String hostName, String userName, String passWord) {

		// The port is fixed at 21; the config goes into FtpCache and is read back from there to
		// build the client.
		FtpConfig config = new FtpConfig.Builder().hostName(hostName).port(21).userName(userName).password(passWord).build();
		FtpCache.getInstance().setFConfig(config);
		mFtpManager = new FtpManager(new FtpClientProxy(FtpCache.getInstance().getFConfig()), this ,false);
		// Opening runs on its own thread because Android rejects network calls on the main thread;
		// the null check covers the manager being cleared by onFail or onFinish before the thread
		// runs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mFtpManager != null) {
					mFtpManager.open();
				}
			}
		}).start();
	}


	@Override
	public void onOpen() {
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public void onFail() {
		if (mFtpManager != null) {
			mFtpManager.close();
			mFtpManager = null;
			mNotifyAdapter.notifyAdapter(null);
		}
	}

	@Override
	public void onTrack(int length) {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onFinish(Object data, String Url) {
		Bitmap b =(Bitmap)data;
		mCache.put(Url, b);
		mFtpManager.close();
		mFtpManager = null;
		mNotifyAdapter.notifyAdapter(b);
	}
	public interface NotifyAdapter{
		void notifyAdapter(Bitmap data);
		void getBitmap();

	}
	@Override
	public void onSuccess() {

		// Once the connection succeeds, the listener's getBitmap is called so it can issue its
		// request.
		mNotifyAdapter.getBitmap();
	}
}
