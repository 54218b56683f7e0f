/*
 * Hand-written binder interface for a module that can be reached from another process; its one
 * method takes a method name and a string parameter and returns a string. Stub is the receiving
 * side: it unpacks a transaction and calls the module's implementation. Proxy is the sending side:
 * it packs the arguments into a Parcel and calls transact. Both sides must use the same
 * DESCRIPTOR, transaction code and argument order.
 */
package com.talberel.servicebus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IModuleInterface extends IInterface{
    String invokeModuleMethod(String methodName, String param) throws RemoteException;

    abstract class Stub extends Binder implements IModuleInterface{
        private static final String DESCRIPTOR = "com.talberel.servicebus.IModuleInterface";

        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IModuleInterface asInterface(IBinder ibinder)
        {
            if (ibinder == null) return null;

            IInterface iin;
            // A non-null local match means caller and implementation share a process, so calls
            // skip parceling; otherwise a Proxy wraps the remote binder.
            iin = ibinder.queryLocalInterface(DESCRIPTOR);

            if (iin != null && iin instanceof IModuleInterface) return (IModuleInterface) iin;

            return new Proxy(ibinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Transaction code shared by Proxy and onTransact; both must use the same value.
         */
        static final int TRANSACTION_invokeModuleMethod = IBinder.FIRST_CALL_TRANSACTION;

        @Override
        public boolean onTransact(int code,
                                  Parcel pargsParcel,
                                  Parcel presultParcel,
                                  int flags) throws RemoteException
        {
            String result;
            String methodName;
            String param;

            switch (code)
            {
                // Answers the framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION:
                    presultParcel.writeString(DESCRIPTOR);
                    break;
                case TRANSACTION_invokeModuleMethod:
                    // Rejects a parcel whose interface token is not DESCRIPTOR; the two strings
                    // are then read in the order Proxy wrote them.
                    pargsParcel.enforceInterface(DESCRIPTOR);
                    methodName = pargsParcel.readString();
                    param = pargsParcel.readString();
                    result = this.invokeModuleMethod(methodName, param);
                    // writeNoException is written before the result, so the Proxy's readException
                    // finds the status header first.
                    presultParcel.writeNoException();
                    presultParcel.writeString(result);
                    break;
                default:
                    return super.onTransact(code, pargsParcel, presultParcel, flags);
            }

            return true;
        }

        private static class Proxy implements IModuleInterface {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        public String getInterfaceDescriptor() {
            return DESCRIPTOR;
        }

        @Override
        public String invokeModuleMethod(String methodName,
                                          String param) throws RemoteException {
            Parcel pargsParcel = Parcel.obtain();
            Parcel presultParcel = Parcel.obtain();
            String result;

            try {
                pargsParcel.writeInterfaceToken(DESCRIPTOR);
                pargsParcel.writeString(methodName);
                pargsParcel.writeString(param);
                // Flags of 0 make a synchronous call that blocks until onTransact has filled the
                // reply.
                mRemote.transact(TRANSACTION_invokeModuleMethod, pargsParcel, presultParcel, 0);
                presultParcel.readException();
                result = presultParcel.readString();
            } finally {
                // Both parcels go back to the pool even when transact or readException throws.
                presultParcel.recycle();
                pargsParcel.recycle();
            }
            return result;
        }
    }
    }
}
