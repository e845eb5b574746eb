/*
 * Defines a Binder interface through which one process asks another for app info by package name,
 * controls a screen-recording floating window and its settings, opens a video list screen, sends
 * feedback text and fetches a configuration object. Stub receives calls: onTransact switches on
 * the transaction code, checks the interface token, and reads arguments in the order the Proxy
 * wrote them. It then calls the matching abstract method and writes either a result or a null
 * marker. Proxy is the calling side: each method fills a Parcel, transacts synchronously and reads
 * the reply back, falling back to a process-wide default implementation when transact returns
 * false. Default returns null, false or zero for every method.
 */
package com.a3733.gamebox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.a3733.gamebox.bean.SandboxAppInfo;
import com.a3733.gamebox.bean.vt.BoxData;

public interface ISandboxAidl extends IInterface {

    /**
     * Returns null when the serving side has no result; the Proxy restores this null from a
     * leading 0 in the reply.
     */
    SandboxAppInfo getSandboxAppInfo(String packageName) throws RemoteException;

    // 录屏相关方法
    void setRecordConfig(int qualityType, int screenWidth, int screenHeight, int videoBitrate, int videoFrameRate) throws RemoteException;
    void showScreenRecordFloat() throws RemoteException;
    boolean isScreenRecordFloatShowing() throws RemoteException;
    void closeScreenRecordFloat() throws RemoteException;
    /**
     * Returns a plain int whose meaning is set by the implementation; Default gives 0.
     */
    int getScreenRecordCurrentQualityType() throws RemoteException;

    // 打开我的视频列表界面
    void startMyVideoAct() throws RemoteException;

    // 反馈游戏镜像内问题
    void feedback(String content) throws RemoteException;

    // 获取游戏镜像的一些配置
    BoxData getHostConfig() throws RemoteException;

    abstract class Stub extends Binder implements ISandboxAidl {

        /**
         * Written at the start of every request and checked by enforceInterface on receipt, so
         * both processes must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.a3733.gamebox.ISandboxAidl";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in
            // asInterface finds it for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ISandboxAidl
         * interface, generating a proxy if needed.
         */
        public static ISandboxAidl asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the Stub itself when obj is a local Binder attached
            // under DESCRIPTOR, and null for a remote one, so same-process callers skip Parcel
            // marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ISandboxAidl))) {
                return ((ISandboxAidl) iin);
            }
            // Each call wraps obj in a new Proxy; no proxy is cached.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, which is 1, so getSandboxAppInfo is 1 and
         * getHostConfig is 1 + 8 = 9. Both sides must use the same numbering, so reordering or
         * inserting a method changes the codes of the ones after it.
         */
        static final int TRANSACTION_getSandboxAppInfo = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_setRecordConfig = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_showScreenRecordFloat = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isScreenRecordFloatShowing = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_closeScreenRecordFloat = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getScreenRecordCurrentQualityType = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_startMyVideoAct = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_feedback = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getHostConfig = (IBinder.FIRST_CALL_TRANSACTION + 8);

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query without a token check, replying with DESCRIPTOR so
                // the caller can tell which interface this Binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getSandboxAppInfo: {
                    // Throws SecurityException if the request did not start with DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    SandboxAppInfo result = this.getSandboxAppInfo(packageName);
                    // writeNoException comes before the payload because the Proxy calls
                    // readException first and only then reads the result.
                    reply.writeNoException();
                    // A leading int tells the Proxy whether an object follows: for a null result
                    // the reply is just 0, and for a non-null one it is 1 followed by the object's
                    // own fields.
                    if (result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, a flag
                        // some Parcelable implementations use to release resources after writing.
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setRecordConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    // The five ints are read in the same order the Proxy writes them; Parcel has
                    // no field names, so swapping two reads would silently mix up width, height,
                    // bitrate and so on.
                    int qualityType = data.readInt();
                    int screenWidth = data.readInt();
                    int screenHeight = data.readInt();
                    int videoBitrate = data.readInt();
                    int videoFrameRate = data.readInt();
                    this.setRecordConfig(qualityType, screenWidth, screenHeight, videoBitrate, videoFrameRate);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showScreenRecordFloat: {
                    data.enforceInterface(DESCRIPTOR);
                    this.showScreenRecordFloat();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isScreenRecordFloatShowing: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isScreenRecordFloatShowing();
                    reply.writeNoException();
                    // A boolean travels as an int, 1 for true and 0 for false; the Proxy treats
                    // any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_closeScreenRecordFloat: {
                    data.enforceInterface(DESCRIPTOR);
                    this.closeScreenRecordFloat();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getScreenRecordCurrentQualityType: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getScreenRecordCurrentQualityType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_startMyVideoAct: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startMyVideoAct();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_feedback: {
                    data.enforceInterface(DESCRIPTOR);
                    // content may be null, since Parcel carries a null String and readString
                    // returns null for it.
                    String content = data.readString();
                    this.feedback(content);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getHostConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    BoxData result = this.getHostConfig();
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Unknown codes go to Binder's default handling, which returns false for codes it
                // does not know, so the caller's transact sees the call as unhandled.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Holds the remote IBinder and turns each interface call into one transact with flags 0.
         * That makes each call synchronous, so the calling thread blocks until the other side has
         * replied.
         */
        public static class Proxy implements ISandboxAidl {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Shared by all Proxy instances in the process; Stub.setDefaultImpl writes it once.
             */
            public static ISandboxAidl sDefaultImpl;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public SandboxAppInfo getSandboxAppInfo(String packageName) throws RemoteException {
                // Both Parcels come from the shared pool and must go back through recycle in the
                // finally block, on every path, including the early fallback return.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                SandboxAppInfo result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default was set, is the call retried locally.
                    boolean _status = mRemote.transact(TRANSACTION_getSandboxAppInfo, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // The fallback's result is computed before the finally block runs and
                        // recycles the parcels.
                        return Stub.getDefaultImpl().getSandboxAppInfo(packageName);
                    }
                    // Rethrows locally any exception that the serving side wrote into the reply in
                    // place of writeNoException.
                    reply.readException();
                    // Mirrors the 0/1 marker written in onTransact: 0 gives null, and anything
                    // else means SandboxAppInfo fields follow, which CREATOR rebuilds into an
                    // object.
                    if ((0 != reply.readInt())) {
                        result = SandboxAppInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setRecordConfig(int qualityType, int screenWidth, int screenHeight, int videoBitrate, int videoFrameRate) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the order onTransact reads them; for example, quality 1 at
                    // 1280x720 goes out as 1, 1280, 720, then the bitrate and frame rate.
                    data.writeInt(qualityType);
                    data.writeInt(screenWidth);
                    data.writeInt(screenHeight);
                    data.writeInt(videoBitrate);
                    data.writeInt(videoFrameRate);
                    boolean _status = mRemote.transact(TRANSACTION_setRecordConfig, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        // Void methods return right after the fallback, so readException is not
                        // called on a reply the remote side never filled.
                        Stub.getDefaultImpl().setRecordConfig(qualityType, screenWidth, screenHeight, videoBitrate, videoFrameRate);
                        return ;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void showScreenRecordFloat() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_showScreenRecordFloat, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().showScreenRecordFloat();
                        return ;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isScreenRecordFloatShowing() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_isScreenRecordFloatShowing, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().isScreenRecordFloatShowing();
                    }
                    reply.readException();
                    // Any non-zero int is taken as true, matching the 1/0 written by onTransact.
                    _result = ((reply.readInt()) != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void closeScreenRecordFloat() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_closeScreenRecordFloat, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl()!=null) {
                        Stub.getDefaultImpl().closeScreenRecordFloat();
                        return ;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getScreenRecordCurrentQualityType() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_getScreenRecordCurrentQualityType, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl()!=null) {
                        return Stub.getDefaultImpl().getScreenRecordCurrentQualityType();
                    }
                    reply.readException();
                    // The int is returned exactly as the serving side wrote it; no range check
                    // happens here.
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void startMyVideoAct() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_startMyVideoAct, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl()!=null) {
                        Stub.getDefaultImpl().startMyVideoAct();
                        return ;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void feedback(String content) throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null content is passed through as null rather than as an empty string.
                    data.writeString(content);
                    boolean _status = mRemote.transact(TRANSACTION_feedback, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl()!=null) {
                        Stub.getDefaultImpl().feedback(content);
                        return ;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public BoxData getHostConfig() throws RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                BoxData _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_getHostConfig, data, reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getHostConfig();
                    }
                    reply.readException();
                    // Uses the same null marker as getSandboxAppInfo: 0 yields null, otherwise
                    // BoxData.CREATOR reads the object.
                    if ((0 != reply.readInt())) {
                        _result = BoxData.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }

        /**
         * Installs the process-wide fallback that every Proxy consults when transact returns
         * false. It can be set only once: any later call throws IllegalStateException, even with
         * null, while a null first call leaves it unset and returns false.
         */
        public static boolean setDefaultImpl(ISandboxAidl impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl has succeeded.
         */
        public static ISandboxAidl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

    }

    /**
     * Does nothing and returns null, false or 0, and its asBinder returns null, so it has no
     * Binder to send to another process; it can be the object passed to setDefaultImpl.
     */
    class Default implements ISandboxAidl {

        @Override
        public SandboxAppInfo getSandboxAppInfo(String packageName) throws RemoteException {
            return null;
        }

        @Override
        public void setRecordConfig(int qualityType, int screenWidth, int screenHeight, int videoBitrate, int videoFrameRate) throws RemoteException {

        }

        @Override
        public void showScreenRecordFloat() throws RemoteException {

        }

        @Override
        public boolean isScreenRecordFloatShowing() throws RemoteException {
            return false;
        }

        @Override
        public void closeScreenRecordFloat() throws RemoteException {

        }

        @Override
        public int getScreenRecordCurrentQualityType() throws RemoteException {
            return 0;
        }

        @Override
        public void startMyVideoAct() throws RemoteException {

        }

        @Override
        public void feedback(String content) throws RemoteException {

        }

        @Override
        public BoxData getHostConfig() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
