/*
 * Defines a one-method Binder callback, sendMsg, that carries an int code and a String payload
 * from one process to another. Stub.asInterface returns the local object when the IBinder lives in
 * this process and a Proxy otherwise. The Proxy writes the token, the int and the String into a
 * Parcel and transacts, and Stub.onTransact on the receiving side reads them back in that order
 * and calls sendMsg. When transact returns false, the Proxy hands the call to a default
 * implementation installed once through setDefaultImpl.
 */
package com.a3733.gamebox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 云玩项目消息监听接口
 */
public interface IVelbeDorListener extends IInterface {
    abstract class Stub extends Binder implements IVelbeDorListener {
        public static final String INTERFACE_TOKEN = "com.a3733.gamebox.IVelbeDorListener";

        public Stub() {
            attachInterface(this, INTERFACE_TOKEN);
        }

        public static IVelbeDorListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(INTERFACE_TOKEN);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVelbeDorListener)) ? new Proxy(iBinder) : (IVelbeDorListener) queryLocalInterface;
        }


        public static IVelbeDorListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * This is the only call code defined; with FIRST_CALL_TRANSACTION equal to 1 it is 1, and
         * Proxy and Stub must agree on it.
         */
        public static final int TRANSACTION_SEND_MSG = IBinder.FIRST_CALL_TRANSACTION + 0;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_SEND_MSG) {
                data.enforceInterface(INTERFACE_TOKEN);
                // Java evaluates arguments left to right, so readInt runs before readString,
                // matching the Proxy's write of what and then data; swapping the parameters would
                // break decoding.
                sendMsg(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                // Codes other than TRANSACTION_SEND_MSG and INTERFACE_TRANSACTION go to Binder's
                // own handling.
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(INTERFACE_TOKEN);
                return true;
            }
        }

        /**
         * Fails with IllegalStateException once a default exists, even for null; a null argument
         * on the first call returns false and leaves the default unset.
         */
        public static boolean setDefaultImpl(IVelbeDorListener iAidlInterface) {
            if (Proxy.sDefaultImpl != null) {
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
        public static class Proxy implements IVelbeDorListener {

            public static IVelbeDorListener sDefaultImpl;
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
            public void sendMsg(int what, String data) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken(INTERFACE_TOKEN);
                    parcel.writeInt(what);
                    parcel.writeString(data);
                    // The default is used only when the remote side reports the code as unhandled;
                    // for a handled call, readException instead rethrows any remote exception.
                    if (!this.mRemote.transact(TRANSACTION_SEND_MSG, parcel, reply, 0) && IVelbeDorListener.Stub.getDefaultImpl() != null) {
                        IVelbeDorListener.Stub.getDefaultImpl().sendMsg(what, data);
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // the fallback throws.
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }

    void sendMsg(int what, String data) throws RemoteException;

    class Default implements IVelbeDorListener {
        @Override
        public void sendMsg(int what, String data) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
