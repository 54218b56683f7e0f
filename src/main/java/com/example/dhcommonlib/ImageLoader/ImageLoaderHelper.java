/*
 * Keeps one lazily created helper whose initImageLoader sets up the global Universal Image Loader
 * with the default display options from ImageLoadConfig; it must run before anything loads images
 * through ImageLoader.
 */
package com.example.dhcommonlib.ImageLoader;

import android.content.Context;

import com.example.dhcommonlib.util.ImageLoadConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal Image Loader once, with the shared display options.
 */
public class ImageLoaderHelper {
    private static ImageLoaderHelper instance;

    /**
     * Synchronized, so threads calling at the same moment all get the same instance.
     */
    public synchronized static ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(ImageLoadConfig.getOptions())
                .build();
        ImageLoader.getInstance().init(config);
    }
}
