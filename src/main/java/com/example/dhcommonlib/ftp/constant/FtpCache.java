package com.example.dhcommonlib.ftp.constant;

import com.example.dhcommonlib.ftp.model.FtpConfig;

/**
 * Keeps the FTP settings last connected with.
 */
public class FtpCache {
    private static FtpCache instance;
    private FtpConfig fConfig;

    public synchronized static FtpCache getInstance() {
        if (instance == null) {
            instance = new FtpCache();
        }
        return instance;
    }

    public FtpConfig getFConfig() {
        return fConfig;
    }

    public void setFConfig(FtpConfig config) {
        fConfig = config;
    }
}
