/*
 * Downloads an update apk from the URL passed in the start intent and offers to install it.
 * onStart builds the target file, and update either queues a system DownloadManager job or falls
 * back to updateBySelf, which downloads over HTTP with AsyncHttpClient. mHash maps each URL to its
 * download id or HTTP client, so a repeated start for a URL already in progress is ignored.
 * Completion arrives either through downloadReceiver or through the HTTP handler's onSuccess. Both
 * paths clear the URL entry, post notification id 1, which opens the package installer, and show
 * an install dialog. onBind returns null, so the service is only started, never bound.
 */
package com.mm.dss.app.service;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.example.dhcommonlib.util.StringHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.mm.dss.R;
import com.mm.dss.common.DSSConstant;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;

public class UpdateDownService extends Service implements Runnable {
    private static final String TAG = UpdateDownService.class.getSimpleName();
    public static final String URL = "URL";
    public static final String LAST_VERSION_INFO = "";
    public static final String DOWN_SERVICE_INTENT_TYPE = "application/vnd.android.package-archive";
    private final long delayMillis = 600000;

    private Handler mHandler;

    private Notification mNotification;
    private RemoteViews r;

    private NotificationManager mNM;

    private DownloadManager mDownloadManager;

    /**
     * Entries are removed on success or failure, which allows the same URL to be downloaded again
     * later.
     */
    private final HashMap<String, Object> mHash = new HashMap<String, Object>();

    File mFile;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded by the same API level 9 check used when registering in
        // onCreate, so the two always pair up.
        if (Build.VERSION.SDK_INT >= 9) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mHandler = new Handler();
        if (Build.VERSION.SDK_INT >= 9) {
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d("TAG", "onStart" + startId);
        String url = null;
        String lastVersionInfo = null;
        if (intent != null) {
            url = intent.getStringExtra(URL);
            // The app name is prefixed to the extra, so this value is not empty whenever the
            // intent is not null. It names the saved file, for example app name plus version plus
            // ".apk".
            lastVersionInfo = getString(R.string.dss_app_name) + intent.getStringExtra(LAST_VERSION_INFO);
        }
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(lastVersionInfo)) {
            //防止url中有特殊字符，下载失败
            url= StringHelper.encode(url);
            // The apk directory is created if missing, because both the DownloadManager and the
            // HTTP download write into it.
            File n = new File(DSSConstant.rootPath + DSSConstant.apkPath);
            if (!n.exists())
                n.mkdirs();
            File f = new File(n, lastVersionInfo + ".apk");

            update(url, f, lastVersionInfo);
        }
    }

    @Override
    public void run() {
    }

    /**
     * 通过系统下载管理器下载（推荐使用）
     * @param url
     */
    private void update(String url, File dFile, String lastVersion) {
        // A URL that is already a key in mHash (queued, or downloading by itself) is skipped.
        if (!mHash.containsKey(url)) {
            if (Build.VERSION.SDK_INT >= 9) {
                if (mDownloadManager == null)
                    mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));
                // Both Wi-Fi and mobile data are allowed, so the download is not held back waiting
                // for Wi-Fi.
                r.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                r.setDescription(getString(R.string.service_update_description));
                r.setTitle(getString(R.string.dss_app_name));
                r.setMimeType(DOWN_SERVICE_INTENT_TYPE);
                r.setShowRunningNotification(true);
                r.setVisibleInDownloadsUi(true);
                r.setDestinationUri(Uri.fromFile(dFile));
                // This call sets the request's destination again, replacing the one given by
                // setDestinationUri. The apk is therefore saved under the public Downloads
                // directory with the lastVersion name.
                r.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, lastVersion + ".apk");
                try {
                    long downLoadId = mDownloadManager.enqueue(r);
                    mHash.put(url, Long.valueOf(downLoadId));
                } catch (Exception e) {
                    e.printStackTrace();
                    updateBySelf(url, dFile);
                }
            } else {
                updateBySelf(url, dFile);
            }
        }
    }

    /**
     * 自下载
     * @param url
     * @param dFile
     */
    private void updateBySelf(final String url, File dFile) {
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        mAsyncHttpClient.get(url, new FileAsyncHttpResponseHandler(dFile) {
            // Starts at 0, so the first progress callback always posts a notification. After that,
            // one is posted at most every 2000 ms.
            private long Currtime = 0;

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                if (mHash.containsKey(url)){
                    mHash.remove(url);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                if (mHash.containsKey(url)) {
                    mHash.remove(url);
                }
                // Clearing the progress notification makes notifincationBar(File) build a new
                // completion notification instead of reusing the progress one.
                mNotification = null;
                notifincationBar(file);
                showDialog(file);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                Log.d("onProgress","onProgress:" + bytesWritten+"/" +totalSize);
                //2秒回调一次
                if ((System.currentTimeMillis() - Currtime) > 2000) {
                    notifincationBar(bytesWritten, totalSize, null);
                    Currtime = System.currentTimeMillis();
                }
            }
        });
        // Storing the client under the URL marks the download as running, so update skips the same
        // URL until a callback removes the entry.
        mHash.put(url, mAsyncHttpClient);
    }

    /**
     * 通知消息
     * @param bytesWritten
     * @param totalSize
     * @param file
     */
    @TargetApi(16)
    private void notifincationBar(long bytesWritten, long  totalSize, File file) {
        // i is always 0, so a new builder and notification are made on every progress call, and
        // builder is never null further down.
        int i = 0;
        Notification.Builder builder = null;
        if (mNM == null) {
            mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (i == 0) {
            builder = new Notification.Builder(this).setTicker(getString(R.string.service_update_description))
                    .setSmallIcon(R.mipmap.ic_launcher);
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, 1, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            mNotification = builder.setContentIntent(mPendingIntent).build();
            mNotification.vibrate = new long[] { 100, 250, 100, 500 };
            mNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
        }
        if (file != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),DOWN_SERVICE_INTENT_TYPE);
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // When a file is given, the flags are reduced to alert-once only, which drops
            // auto-cancel.
            mNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
            builder.setContentIntent(mPendingIntent);
        }
        r = new RemoteViews(getPackageName(), R.layout.common_update_version_notifation_layout);
        // Sizes are cast to int for the progress bar. For example, 1000 of 4000 bytes shows a bar
        // one quarter full.
        r.setProgressBar(R.id.progressBar1, (int)totalSize, (int)bytesWritten, false);
        if(file != null){
            r.setTextViewText(android.R.id.text1, getString(R.string.service_update_description_end));
        }
        mNotification.contentView = r;
        // Uses notification id 1, the same id as the completion notification, so each post
        // replaces the one before it.
        mNM.notify(1, mNotification);
    }

    /**
     * 通知消息
     * @param file
     */
    @TargetApi(16)
    private void notifincationBar(File file) {
        if (mNM == null) {
            mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (mNotification == null) {
            // From API level 11, a Notification.Builder builds an auto-cancelling notification
            // whose tap opens the apk in the installer. Older levels use the deprecated
            // constructor instead.
            if (Build.VERSION.SDK_INT >= 11) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), DOWN_SERVICE_INTENT_TYPE);
                PendingIntent mPendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification.Builder b = new Notification.Builder(this)
                        .setAutoCancel(true)
                        .setContentTitle(getString(R.string.dss_app_name))
                        .setContentText(getString(R.string.service_update_description_end))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(mPendingIntent);
                mNotification = b.build();
                mNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
                mNotification.vibrate = new long[] { 100, 250, 100, 500 };
            } else {
                mNotification = new Notification(R.mipmap.ic_launcher,
                        getString(R.string.service_update_description_end), System.currentTimeMillis());
                mNotification.vibrate = new long[] { 100, 250, 100, 500 };
                mNotification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            }
        }
        // Nothing is posted without a file, because the notification opens that file.
        if (file != null) {
            mNM.notify(1, mNotification);
        }
    }

    private void showDialog(final File file) {
        AlertDialog installDialog = new AlertDialog.Builder(this)
                .setTitle("下载完成")
                .setMessage("是否安装新的应用")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.setDataAndType(Uri.fromFile(file), DOWN_SERVICE_INTENT_TYPE);
                        startActivity(install);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        // A dialog shown from a Service has no activity window, so it is given the system alert
        // window type to appear over other apps.
        installDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        installDialog.show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only download-complete broadcasts are handled. Each one is matched to its
            // DownloadManager row by the download id.
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long resId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager.Query mQuery = new DownloadManager.Query();
                mQuery.setFilterById(resId);
                Cursor c = mDownloadManager.query(mQuery);
                // An unknown id gives an empty cursor, and the broadcast is then ignored apart
                // from closing the cursor.
                if (c.moveToFirst()){
                    int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        String downloadUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
                        // The entry is removed using the row's request URI as the key, which
                        // update stored as the URL string.
                        if (mHash.containsKey(downloadUri))
                            mHash.remove(downloadUri);
                        String uri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
                        mFile = new File(uri);
                        if (mFile.exists()) {
                            notifincationBar(mFile);
                            showDialog(mFile);
                        }
                    } else {
                        // On any status other than success, the entry is only removed, so a later
                        // start can retry the same URL.
                        String downloadUri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_URI));
                        if (mHash.containsKey(downloadUri))
                            mHash.remove(downloadUri);
                    }

                }
                c.close();
            }
        }

    };
}
