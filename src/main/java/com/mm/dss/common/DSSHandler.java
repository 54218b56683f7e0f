/*
 * Abstract BaseHandler subclass whose authError override only delegates to the base class.
 */
package com.mm.dss.common;

import android.os.Message;

import com.android.business.common.BaseHandler;

public abstract class DSSHandler extends BaseHandler{
    @Override
    public void authError(Message msg) {
        super.authError(msg);
    }
}
