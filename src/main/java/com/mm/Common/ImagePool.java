package com.mm.Common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap source that CommonUtils uses when bUseImagePool is on.
 */
public class ImagePool {
	private static final ImagePool INSTANCE = new ImagePool();

	public static ImagePool getInstance() {
		return INSTANCE;
	}

	public Bitmap loadBitmap(Context context, String name) {
		return CommonUtils.tryLoadBitmap(context, name);
	}
}
