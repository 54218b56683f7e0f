package com.mm.android.commonlib.photoview;

import android.widget.ImageView;

/**
 * Pinch-zoom and drag on an ImageView; the served PhotoView library does the work.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }

    /** Back to the unzoomed picture. */
    public void resetMatrix() {
        update();
    }
}
