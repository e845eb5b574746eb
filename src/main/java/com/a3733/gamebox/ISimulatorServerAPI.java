package com.a3733.gamebox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * What the app hands the simulator plugin over a binder: the user and membership, device ids,
 * channel, base urls and settings, logout and the playing game's id.
 */
public interface ISimulatorServerAPI extends IInterface {

    String getUserId() throws RemoteException;

    String getToken() throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    boolean isOfficial() throws RemoteException;

    boolean isSvip() throws RemoteException;

    /**
     * This value travels as a 64-bit long in both directions.
     */
    long getVipTime() throws RemoteException;

    boolean isVpnUsed() throws RemoteException;

    String getChannel() throws RemoteException;

    String getRawChannel() throws RemoteException;

    boolean isTestA() throws RemoteException;

    boolean isTestC() throws RemoteException;

    int getMainVersionCode() throws RemoteException;

    String getUUID() throws RemoteException;

    String getUUID_B() throws RemoteException;

    String getMainPkg() throws RemoteException;

    String miuiDownloadTip() throws RemoteException;

    String getAppName() throws RemoteException;

    /**
     * Unlike the cloud interface's logout, this call carries a listener, which is sent as a
     * binder.
     */
    void loginOut(IResponseErrorListener listener) throws RemoteException;

    /**
     * A null list travels as null. In the same process the caller gets the implementation's own
     * list object, while across processes it gets a new ArrayList.
     */
    List<String> getShareList() throws RemoteException;

    boolean isCustomRecdOpen() throws RemoteException;

    String getMediumDeviceId() throws RemoteException;

    boolean isAdOpen() throws RemoteException;

    String getImageBaseUrl() throws RemoteException;

    String getWebAppBaseUrl() throws RemoteException;

    String getSdkBaseUrl() throws RemoteException;

    String getApiBaseUrl() throws RemoteException;

    String getH5BaseUrl() throws RemoteException;

    String getSimOperatorName() throws RemoteException;

    String getKeyId() throws RemoteException;

    String getD() throws RemoteException;

    String getE() throws RemoteException;

    String getI() throws RemoteException;

    String getR() throws RemoteException;

    String getV() throws RemoteException;

    String getDebugKefu() throws RemoteException;

    /**
     * All three values arrive in one transaction, so the serving side sees them together.
     */
    void updateSvip(boolean isOfficial, boolean isSvip, long svipTime) throws RemoteException;

    void setGameId(String gameId) throws RemoteException;

    String from() throws RemoteException;

    /**
     * Implemented by the serving side. Stub.asInterface gives a client the Stub itself in the same
     * process and a Proxy that marshals each call otherwise.
     */
    abstract class Stub extends Binder implements ISimulatorServerAPI {

        /**
         * Both processes must use this exact string. It is written as the token of every call and
         * answered for INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.a3733.gamebox.ISimulatorServerAPI";

        /**
         * Each code is FIRST_CALL_TRANSACTION plus a fixed index, and the other process must map
         * every index to the same method. A new method takes the next free index (38 here). These
         * indexes are independent of those in ICloudserverAPI.
         */
        static final int TRANSACTION_getUserId = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isLoggedIn = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isOfficial = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isSvip = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getVipTime = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_isVpnUsed = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getChannel = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getRawChannel = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_isTestA = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_isTestC = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getMainVersionCode = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getUUID = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getUUID_B = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getMainPkg = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_miuiDownloadTip = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_getAppName = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_loginOut = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getShareList = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_isCustomRecdOpen = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getMediumDeviceId = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_isAdOpen = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getImageBaseUrl = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getWebAppBaseUrl = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getSdkBaseUrl = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getApiBaseUrl = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getH5BaseUrl = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getSimOperatorName = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getKeyId = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getD = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getE = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_getI = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getR = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_getV = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_getDebugKefu = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_updateSvip = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_setGameId = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_from = IBinder.FIRST_CALL_TRANSACTION + 37;

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface return this object to a client in
         * the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A Stub from the same process is returned as it is, and any
         * other binder is wrapped in a Proxy.
         */
        public static ISimulatorServerAPI asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ISimulatorServerAPI) {
                return (ISimulatorServerAPI) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes are positional: both sides must be built from the same list of methods. Arguments
         * and results are read in the order the proxy writes them.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This is answered before enforceInterface, because a descriptor query carries no
            // token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's own handling. The upper bound
            // must follow the last code when a method is added.
            if (code < TRANSACTION_getUserId || code > TRANSACTION_from) {
                return super.onTransact(code, data, reply, flags);
            }
            // This throws SecurityException on a token mismatch, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getUserId: {
                    String result = this.getUserId();
                    // The no-exception marker precedes the result, because the proxy reads the
                    // marker first. If the implementation throws, neither is written here.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getToken: {
                    String result = this.getToken();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isLoggedIn: {
                    boolean result = this.isLoggedIn();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isOfficial: {
                    boolean result = this.isOfficial();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSvip: {
                    boolean result = this.isSvip();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getVipTime: {
                    long result = this.getVipTime();
                    reply.writeNoException();
                    // The long is written whole, to match the proxy's readLong.
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_isVpnUsed: {
                    boolean result = this.isVpnUsed();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getChannel: {
                    String result = this.getChannel();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getRawChannel: {
                    String result = this.getRawChannel();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isTestA: {
                    boolean result = this.isTestA();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isTestC: {
                    boolean result = this.isTestC();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getMainVersionCode: {
                    int result = this.getMainVersionCode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getUUID: {
                    String result = this.getUUID();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getUUID_B: {
                    String result = this.getUUID_B();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getMainPkg: {
                    String result = this.getMainPkg();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_miuiDownloadTip: {
                    String result = this.miuiDownloadTip();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getAppName: {
                    String result = this.getAppName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_loginOut: {
                    // The listener is read as a strong binder. Calls made on it run in the
                    // caller's process.
                    this.loginOut(IResponseErrorListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getShareList: {
                    List<String> result = this.getShareList();
                    reply.writeNoException();
                    // A null list is written as a length of -1, which the proxy's
                    // createStringArrayList turns back into null.
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_isCustomRecdOpen: {
                    boolean result = this.isCustomRecdOpen();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getMediumDeviceId: {
                    String result = this.getMediumDeviceId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isAdOpen: {
                    boolean result = this.isAdOpen();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getImageBaseUrl: {
                    String result = this.getImageBaseUrl();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getWebAppBaseUrl: {
                    String result = this.getWebAppBaseUrl();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSdkBaseUrl: {
                    String result = this.getSdkBaseUrl();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getApiBaseUrl: {
                    String result = this.getApiBaseUrl();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getH5BaseUrl: {
                    String result = this.getH5BaseUrl();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getSimOperatorName: {
                    String result = this.getSimOperatorName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getKeyId: {
                    String result = this.getKeyId();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getD: {
                    String result = this.getD();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getE: {
                    String result = this.getE();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getI: {
                    String result = this.getI();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getR: {
                    String result = this.getR();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getV: {
                    String result = this.getV();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getDebugKefu: {
                    String result = this.getDebugKefu();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_updateSvip: {
                    // Java evaluates arguments left to right, so the reads follow the proxy's
                    // write order: isOfficial, then isSvip, then svipTime. Reordering the
                    // parameters means changing both sides.
                    this.updateSvip(data.readInt() != 0, data.readInt() != 0, data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGameId: {
                    // The single string argument is read before the call.
                    this.setGameId(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_from: {
                    String result = this.from();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
            }
            // This is reached only for a code inside the range that has no case. Every index from
            // 0 to 37 has one, so a new code needs its own case as well as a wider range check.
            return false;
        }

        /** Client side: each call writes the descriptor and its arguments and blocks for the reply. */
        public static class Proxy implements ISimulatorServerAPI {
            /**
             * This is the serving process's binder. asBinder returns it so the proxy can be passed
             * on or compared.
             */
            private final IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * A null Writer means the call has no arguments, and a null Reader means it has no
             * result.
             */
            private interface Writer {
                void write(Parcel data);
            }

            private interface Reader<T> {
                T read(Parcel reply);
            }

            /** Rethrows an exception the remote side wrote before reading the result. */
            private <T> T call(int code, Writer writer, Reader<T> reader) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first, because enforceInterface reads it before any
                    // argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (writer != null) {
                        writer.write(data);
                    }
                    // Flags 0 make the call synchronous, so the calling thread waits for the
                    // reply. A dead remote makes transact throw DeadObjectException.
                    mRemote.transact(code, data, reply, 0);
                    // This rethrows an exception the serving side wrote, before anything is read
                    // from the reply.
                    reply.readException();
                    return reader == null ? null : reader.read(reply);
                } finally {
                    // Both parcels go back to the pool on every path, including failures. Neither
                    // may be used after this.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUserId() throws RemoteException {
                return call(TRANSACTION_getUserId, null, Parcel::readString);
            }

            @Override
            public String getToken() throws RemoteException {
                return call(TRANSACTION_getToken, null, Parcel::readString);
            }

            @Override
            public boolean isLoggedIn() throws RemoteException {
                // The reader never yields null, so unboxing the Boolean cannot fail.
                return call(TRANSACTION_isLoggedIn, null, reply -> reply.readInt() != 0);
            }

            @Override
            public boolean isOfficial() throws RemoteException {
                return call(TRANSACTION_isOfficial, null, reply -> reply.readInt() != 0);
            }

            @Override
            public boolean isSvip() throws RemoteException {
                return call(TRANSACTION_isSvip, null, reply -> reply.readInt() != 0);
            }

            @Override
            public long getVipTime() throws RemoteException {
                // The boxed Long from call is unboxed here. readLong never yields null.
                return call(TRANSACTION_getVipTime, null, Parcel::readLong);
            }

            @Override
            public boolean isVpnUsed() throws RemoteException {
                return call(TRANSACTION_isVpnUsed, null, reply -> reply.readInt() != 0);
            }

            @Override
            public String getChannel() throws RemoteException {
                return call(TRANSACTION_getChannel, null, Parcel::readString);
            }

            @Override
            public String getRawChannel() throws RemoteException {
                return call(TRANSACTION_getRawChannel, null, Parcel::readString);
            }

            @Override
            public boolean isTestA() throws RemoteException {
                return call(TRANSACTION_isTestA, null, reply -> reply.readInt() != 0);
            }

            @Override
            public boolean isTestC() throws RemoteException {
                return call(TRANSACTION_isTestC, null, reply -> reply.readInt() != 0);
            }

            @Override
            public int getMainVersionCode() throws RemoteException {
                return call(TRANSACTION_getMainVersionCode, null, Parcel::readInt);
            }

            @Override
            public String getUUID() throws RemoteException {
                return call(TRANSACTION_getUUID, null, Parcel::readString);
            }

            @Override
            public String getUUID_B() throws RemoteException {
                return call(TRANSACTION_getUUID_B, null, Parcel::readString);
            }

            @Override
            public String getMainPkg() throws RemoteException {
                return call(TRANSACTION_getMainPkg, null, Parcel::readString);
            }

            @Override
            public String miuiDownloadTip() throws RemoteException {
                return call(TRANSACTION_miuiDownloadTip, null, Parcel::readString);
            }

            @Override
            public String getAppName() throws RemoteException {
                return call(TRANSACTION_getAppName, null, Parcel::readString);
            }

            @Override
            public void loginOut(IResponseErrorListener listener) throws RemoteException {
                // A null listener is sent as a null binder.
                call(TRANSACTION_loginOut, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null), null);
            }

            @Override
            public List<String> getShareList() throws RemoteException {
                // This returns a new ArrayList, or null when the serving side returned null.
                return call(TRANSACTION_getShareList, null, Parcel::createStringArrayList);
            }

            @Override
            public boolean isCustomRecdOpen() throws RemoteException {
                return call(TRANSACTION_isCustomRecdOpen, null, reply -> reply.readInt() != 0);
            }

            @Override
            public String getMediumDeviceId() throws RemoteException {
                return call(TRANSACTION_getMediumDeviceId, null, Parcel::readString);
            }

            @Override
            public boolean isAdOpen() throws RemoteException {
                return call(TRANSACTION_isAdOpen, null, reply -> reply.readInt() != 0);
            }

            @Override
            public String getImageBaseUrl() throws RemoteException {
                return call(TRANSACTION_getImageBaseUrl, null, Parcel::readString);
            }

            @Override
            public String getWebAppBaseUrl() throws RemoteException {
                return call(TRANSACTION_getWebAppBaseUrl, null, Parcel::readString);
            }

            @Override
            public String getSdkBaseUrl() throws RemoteException {
                return call(TRANSACTION_getSdkBaseUrl, null, Parcel::readString);
            }

            @Override
            public String getApiBaseUrl() throws RemoteException {
                return call(TRANSACTION_getApiBaseUrl, null, Parcel::readString);
            }

            @Override
            public String getH5BaseUrl() throws RemoteException {
                return call(TRANSACTION_getH5BaseUrl, null, Parcel::readString);
            }

            @Override
            public String getSimOperatorName() throws RemoteException {
                return call(TRANSACTION_getSimOperatorName, null, Parcel::readString);
            }

            @Override
            public String getKeyId() throws RemoteException {
                return call(TRANSACTION_getKeyId, null, Parcel::readString);
            }

            @Override
            public String getD() throws RemoteException {
                return call(TRANSACTION_getD, null, Parcel::readString);
            }

            @Override
            public String getE() throws RemoteException {
                return call(TRANSACTION_getE, null, Parcel::readString);
            }

            @Override
            public String getI() throws RemoteException {
                return call(TRANSACTION_getI, null, Parcel::readString);
            }

            @Override
            public String getR() throws RemoteException {
                return call(TRANSACTION_getR, null, Parcel::readString);
            }

            @Override
            public String getV() throws RemoteException {
                return call(TRANSACTION_getV, null, Parcel::readString);
            }

            @Override
            public String getDebugKefu() throws RemoteException {
                return call(TRANSACTION_getDebugKefu, null, Parcel::readString);
            }

            @Override
            public void updateSvip(boolean isOfficial, boolean isSvip, long svipTime) throws RemoteException {
                // The write order must match the reads in the TRANSACTION_updateSvip case: two
                // ints for the booleans, then the long. For example, (true, false, 5) is written
                // as 1, 0, 5.
                call(TRANSACTION_updateSvip, data -> {
                    data.writeInt(isOfficial ? 1 : 0);
                    data.writeInt(isSvip ? 1 : 0);
                    data.writeLong(svipTime);
                }, null);
            }

            @Override
            public void setGameId(String gameId) throws RemoteException {
                // The one string written here is the one the TRANSACTION_setGameId case reads.
                call(TRANSACTION_setGameId, data -> data.writeString(gameId), null);
            }

            @Override
            public String from() throws RemoteException {
                return call(TRANSACTION_from, null, Parcel::readString);
            }
        }
    }
}
