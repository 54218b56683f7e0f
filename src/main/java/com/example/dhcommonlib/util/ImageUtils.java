package com.example.dhcommonlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Decoding of large images into bitmaps no bigger than needed.
 */
public class ImageUtils {

    /** The sample size a decode used (1 = full size, 2 = half, ...). */
    public static class BitmapSimpleSize {
        public int inSimpleSize = 1;
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers reqWidth x
     * reqHeight (a size of 0 or less does not limit), and records the sample size in out.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight, BitmapSimpleSize out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        if (out != null) {
            out.inSimpleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
