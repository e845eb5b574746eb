/*
 * Defines a Binder interface with one call, onTokenError, which takes no arguments and returns
 * nothing, plus the usual classes for crossing processes. A caller wraps a received IBinder with
 * Stub.asInterface, which yields the local object in the same process or a Proxy otherwise. The
 * Proxy marshals the call into a Parcel, and the receiving Stub.onTransact checks the interface
 * token and invokes its own onTokenError. A process-wide fallback, set once through
 * setDefaultImpl, is used by the Proxy when the remote transact returns false.
 */
package com.a3733.gamebox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResponseErrorListener extends IInterface {
    abstract class Stub extends Binder implements IResponseErrorListener {
        public static final String INTERFACE_TOKEN = "com.a3733.gamebox.IResponseErrorListener";

        public Stub() {
            attachInterface(this, INTERFACE_TOKEN);
        }

        public static IResponseErrorListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(INTERFACE_TOKEN);
            // The instanceof check covers a local object registered under the same token but of
            // another type; in that case a Proxy is built instead of a cast that would fail.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IResponseErrorListener)) ? new Proxy(iBinder) : (IResponseErrorListener) queryLocalInterface;
        }


        public static IResponseErrorListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Proxy and Stub must agree on this code; with FIRST_CALL_TRANSACTION being 1, the code is
         * 1.
         */
        public static final int TRANSACTION_ON_TOKEN_ERROR = IBinder.FIRST_CALL_TRANSACTION + 0;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_ON_TOKEN_ERROR) {
                data.enforceInterface(INTERFACE_TOKEN);
                onTokenError();
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(INTERFACE_TOKEN);
                return true;
            }
        }

        public static boolean setDefaultImpl(IResponseErrorListener iAidlInterface) {
            if (Proxy.sDefaultImpl != null) {
                // The fallback can be set only once per process; after that, any further call
                // throws, even one that passes null.
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iAidlInterface == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iAidlInterface;
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        // 消息转发到调用端
        public static class Proxy implements IResponseErrorListener {

            public static IResponseErrorListener sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return INTERFACE_TOKEN;
            }

            @Override
            public void onTokenError()  throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(INTERFACE_TOKEN);
                    // The default is used only when transact reports the code as not handled;
                    // otherwise any exception written by the remote side is rethrown here by
                    // readException.
                    if (!this.mRemote.transact(TRANSACTION_ON_TOKEN_ERROR, data, reply, 0) && IResponseErrorListener.Stub.getDefaultImpl() != null) {
                        IResponseErrorListener.Stub.getDefaultImpl().onTokenError();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onTokenError() throws RemoteException;

    class Default implements IResponseErrorListener {
        @Override
        public void onTokenError()  throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
