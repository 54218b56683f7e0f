package com.mm.android.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clear-icon edit text of the dialogs.
 */
public class ClearEditTextEX extends ClearEditText {

    public ClearEditTextEX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
