/*
 * Binds a caller to the bus service through an explicit intent built from the package and class
 * names in ConstantDefine. It keeps the context and connection so unBindService can release the
 * same pair, and it clears the bound state afterwards so bindService can run again.
 */
package com.talberel.servicebus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

public class BasicRemoteServiceConnect {
    private static final String TAG = "BRSC";

    protected boolean mIsBound = false;
    protected Context mContext;
    protected ServiceConnection mConnection;

    public boolean bindService(Context context, ServiceConnection connection)
    {
        // Once bound, a repeat call returns true at once and ignores the new context and
        // connection.
        if (mIsBound) return  mIsBound;

        mConnection = connection;
        mContext    = context;

        Intent intentService = new Intent();

        intentService.setComponent(new ComponentName(ConstantDefine.SERVICE_PKG,
                                                     ConstantDefine.SERVICE_CLASS));

        // BIND_AUTO_CREATE starts the service if it is not running. A false return leaves mIsBound
        // false, so a later call tries again.
        mIsBound = mContext.bindService(intentService,
                                        mConnection,
                                        Context.BIND_AUTO_CREATE);

        Log.d(TAG, "BindService to service " + ConstantDefine.SERVICE_CLASS +
                                                (mIsBound ? " success" : " failed")
        );

        return mIsBound;
    }

    public void unBindService()
    {
        mContext.unbindService(mConnection);
        mConnection = null;
        mIsBound    = false;
    }
}
