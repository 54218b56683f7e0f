/*
 * Android Service that exposes a cross-process module registry through a binder. Remote modules
 * register an IModuleInterface under a class name, and callers send a method name and a string
 * parameter that the binder forwards to that module, returning the module's string reply. The map
 * is an instance field, so a newly created service starts with no modules.
 */
package com.talberel.servicebus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;

public class DHRemoteServiceBus extends Service {

    private static final String TAG = DHRemoteServiceBus.class.getSimpleName();

    public static Byte[]          mLock      = new Byte[0];
    HashMap<String, IModuleInterface> mModuleMap = new HashMap<String, IModuleInterface>();

    /**
     * 服务端binder
     */
    IBinderInterface.Stub mBinder = new IBinderInterface.Stub() {
        @Override
        public String callModuleMethod(String className,
                                      String methodName,
                                      String param) throws RemoteException {
            IModuleInterface moduleIfc;
            // Binder calls arrive on binder pool threads, so map access is serialized on mLock;
            // the module call itself runs after the lock is released.
            synchronized (mLock) {
                moduleIfc = mModuleMap.get(className);
            }
            // An unknown class name yields the JSON text {"code":404} rather than an exception.
            return moduleIfc == null ?
                    "{ \"code\":" + ConstantDefine.DH_SERVICE_MODULE_I_NOT_FOUND + "}" :
                     moduleIfc.invokeModuleMethod(methodName, param);
        }

        @Override
        public void registerModule(String className, IModuleInterface moduleInterface) throws RemoteException {
            synchronized (mLock) {
                mModuleMap.put(className, moduleInterface);
            }

        }

        @Override
        public void unregisterModule(String className) throws RemoteException {
            synchronized (mLock) {
                mModuleMap.remove(className);
            }

        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Received start command.");
        // START_STICKY asks the system to recreate the service after it is killed. Registrations
        // made before that are not restored.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        return mBinder;
    }
}
