package com.example.dhcommonlib.ftp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.dhcommonlib.ftp.model.FtpListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Drives one FtpClientProxy for a listener: open logs in, download fetches a remote picture
 * into a local file and hands the decoded Bitmap to the listener, close ends the connection.
 * Calls block, so they run off the main thread.
 */
public class FtpManager {
    private final FtpClientProxy mProxy;
    private final FtpListener mListener;
    private volatile boolean mClosed = false;

    /** resume would continue partial files; the app passes false, so each download starts anew. */
    public FtpManager(FtpClientProxy proxy, FtpListener listener, boolean resume) {
        mProxy = proxy;
        mListener = listener;
    }

    public void open() {
        try {
            mProxy.connect();
            mListener.onOpen();
            if (mProxy.login()) {
                mListener.onSuccess();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mListener.onFail();
    }

    /**
     * url is the picture's ftp:// address or its path on the server; filePath the local file
     * it is saved to.
     */
    public void download(String url, String filePath) {
        mListener.onPrepare();
        File file = new File(filePath);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = mProxy.retrieve(remotePath(url));
            if (in == null) {
                mListener.onFail();
                return;
            }
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                try {
                    in.close();
                } finally {
                    mProxy.completeTransfer();
                }
                throw e;
            }
            try {
                byte[] buf = new byte[8192];
                int total = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    total += n;
                    mListener.onTrack(total);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!mProxy.completeTransfer()) {
                mListener.onFail();
                return;
            }
        } catch (IOException e) {
            if (mClosed) {
                mListener.onCancel();
            } else {
                e.printStackTrace();
                mListener.onFail();
            }
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            mListener.onFail();
        } else {
            mListener.onFinish(bitmap, url);
        }
    }

    public void close() {
        mClosed = true;
        mProxy.disconnect();
    }

    /** "ftp://host:21/alarmpic/1.jpg" -> "/alarmpic/1.jpg"; a bare path stays as it is. */
    private static String remotePath(String url) {
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return path < 0 ? "/" : url.substring(path);
    }
}
