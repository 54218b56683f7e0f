package com.example.dhcommonlib.ftp.model;

/**
 * Callbacks of an FtpManager, made on the thread that calls open or download: onOpen when the
 * control connection is up, onSuccess when the login is accepted (the manager is ready),
 * onPrepare when a download starts, onTrack with the bytes received so far, onFinish with the
 * decoded picture and its url, onCancel when close stops a download, onFail on any other error.
 */
public interface FtpListener {

    void onOpen();

    void onPrepare();

    void onFail();

    void onTrack(int length);

    void onCancel();

    void onFinish(Object data, String url);

    void onSuccess();
}
