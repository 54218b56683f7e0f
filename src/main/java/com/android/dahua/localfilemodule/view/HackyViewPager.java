package com.android.dahua.localfilemodule.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo browser's pager: the common HackyViewPager, which survives the pointer-index errors of
 * zoomable pages.
 */
public class HackyViewPager extends com.mm.android.commonlib.base.HackyViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
