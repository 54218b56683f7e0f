/*
 * Abstract BaseHandler subclass that callers extend with handleBusiness; authError just defers to
 * the superclass.
 */
package com.mm.dss.devicetree.organizecommon;

import android.os.Message;

import com.android.business.common.BaseHandler;

public abstract class OrganizHandler extends BaseHandler {

    @Override
    public void authError(Message msg) {
        super.authError(msg);
    }
}
