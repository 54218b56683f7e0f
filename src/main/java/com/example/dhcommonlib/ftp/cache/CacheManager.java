package com.example.dhcommonlib.ftp.cache;

import android.content.Context;

import java.io.File;

/**
 * The local folder where pictures fetched over FTP are kept.
 */
public class CacheManager {
    private static CacheManager instance;
    private File cacheDir;

    public synchronized static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void init(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(base, "ftp");
        cacheDir.mkdirs();
    }
}
