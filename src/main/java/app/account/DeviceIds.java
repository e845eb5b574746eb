/*
 * Reads five device identifiers on demand, from PreferenceStore or, for the tracking id, from
 * TrackingManager. Each value runs through StringCodec.encode and is cached in a field of one
 * process-wide instance. A getter returns its cached value once that value is non-empty; a null or
 * empty result is read and encoded again on the next call. The one-letter getters only forward to
 * the named ones.
 */
package app.account;

import android.text.TextUtils;
import android.util.Log;

import app.promo.StringCodec;

public class DeviceIds {

    /**
     * Volatile, so a thread that passes the first unlocked null check in getInstance sees a fully
     * constructed object.
     */
    public static volatile DeviceIds instance;

    public static DeviceIds getInstance() {

        if (instance == null) {
            synchronized (DeviceIds.class) {
                // Checked again under the lock so that two threads which both saw null still
                // create only one instance.
                if (instance == null) {
                    instance = new DeviceIds();
                }
            }
        }

        return instance;
    }

    /**
     * Encoded ids cached by the getters below; each stays null until first requested, and all are
     * read and written without locking.
     */
    public String serial;
    public String imei;
    public String androidId;
    public String oaid;
    public String trackingDeviceId;

    public String getAndroidId() {
        if (!TextUtils.isEmpty(androidId))
            return androidId;
        Log.e("android_id", PreferenceStore.getInstance().getAndroidId());
        androidId = StringCodec.encode(PreferenceStore.getInstance().getAndroidId());
        return androidId;
    }

    public String getImei() {
        if (!TextUtils.isEmpty(imei))
            return imei;
        imei = StringCodec.encode(PreferenceStore.getInstance().getImei());
        return imei;
    }

    public String getOaid() {
        if (!TextUtils.isEmpty(oaid))
            return oaid;
        oaid = StringCodec.encode(PreferenceStore.getInstance().getOaid());
        return oaid;
    }

    public String getSerial() {
        if (!TextUtils.isEmpty(serial))
            return serial;
        serial = StringCodec.encode(PreferenceStore.getInstance().getSerial());
        return serial;
    }

    public String getTrackingDeviceId() {
        if (!TextUtils.isEmpty(trackingDeviceId))
            return trackingDeviceId;
        trackingDeviceId = StringCodec.encode(TrackingManager.getInstance().getDeviceId());
        return trackingDeviceId;
    }

    /**
     * The ids under the one-letter names the cloud and simulator plugins read them by.
     */
    public String getD() {
        return getAndroidId();
    }

    public String getE() {
        return getImei();
    }

    public String getR() {
        return getSerial();
    }

    public String getI() {
        return getOaid();
    }

    public String getV() {
        return getTrackingDeviceId();
    }
}
