package com.mm.android.commonlib.photoview;

import android.content.Context;

/**
 * A zoomable image view; the served PhotoView library does the work.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }
}
