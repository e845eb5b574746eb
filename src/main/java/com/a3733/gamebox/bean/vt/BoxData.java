package com.a3733.gamebox.bean.vt;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The host's configuration handed to a sandboxed app over the binder: channel, device ids, account
 * and server settings.
 */
public class BoxData implements Parcelable {

    public String rawChannel;
    public String channel;
    public String uuid;
    public String uuid_b;
    public String serial;
    public String imei;
    public String android_id;
    public String oaid;
    public String device_id;
    public String medium_device_id;
    public String is_kefu;
    public boolean personal_recd_open;
    public String token;
    public boolean isUseVpn;
    public String reYunDeviceId;
    public boolean is_beta;
    public String company;
    public String protocolKeyId;
    public String userId;
    public boolean isWebApp;
    public boolean isTestA;
    public boolean isTestC;
    public boolean isOfficial;
    public String webAppBaseUrl;
    public String DOMAIN_PLAN_A;
    public String testMode;
    public String apiSLD;
    public boolean IS_SHADOW;
    public String hostPkg;
    public String hostAppName;

    public BoxData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field in one place must be mirrored in the other, or every later field picks up a
     * neighbour's value.
     */
    protected BoxData(Parcel in) {
        rawChannel = in.readString();
        channel = in.readString();
        uuid = in.readString();
        uuid_b = in.readString();
        serial = in.readString();
        imei = in.readString();
        android_id = in.readString();
        oaid = in.readString();
        device_id = in.readString();
        medium_device_id = in.readString();
        is_kefu = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads as
        // true.
        personal_recd_open = in.readByte() != 0;
        token = in.readString();
        isUseVpn = in.readByte() != 0;
        reYunDeviceId = in.readString();
        is_beta = in.readByte() != 0;
        company = in.readString();
        protocolKeyId = in.readString();
        userId = in.readString();
        isWebApp = in.readByte() != 0;
        isTestA = in.readByte() != 0;
        isTestC = in.readByte() != 0;
        isOfficial = in.readByte() != 0;
        webAppBaseUrl = in.readString();
        DOMAIN_PLAN_A = in.readString();
        testMode = in.readString();
        apiSLD = in.readString();
        IS_SHADOW = in.readByte() != 0;
        hostPkg = in.readString();
        hostAppName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field for field. Strings may be null, since
        // writeString and readString carry null through.
        dest.writeString(rawChannel);
        dest.writeString(channel);
        dest.writeString(uuid);
        dest.writeString(uuid_b);
        dest.writeString(serial);
        dest.writeString(imei);
        dest.writeString(android_id);
        dest.writeString(oaid);
        dest.writeString(device_id);
        dest.writeString(medium_device_id);
        dest.writeString(is_kefu);
        dest.writeByte((byte) (personal_recd_open ? 1 : 0));
        dest.writeString(token);
        dest.writeByte((byte) (isUseVpn ? 1 : 0));
        dest.writeString(reYunDeviceId);
        dest.writeByte((byte) (is_beta ? 1 : 0));
        dest.writeString(company);
        dest.writeString(protocolKeyId);
        dest.writeString(userId);
        dest.writeByte((byte) (isWebApp ? 1 : 0));
        dest.writeByte((byte) (isTestA ? 1 : 0));
        dest.writeByte((byte) (isTestC ? 1 : 0));
        dest.writeByte((byte) (isOfficial ? 1 : 0));
        dest.writeString(webAppBaseUrl);
        dest.writeString(DOMAIN_PLAN_A);
        dest.writeString(testMode);
        dest.writeString(apiSLD);
        dest.writeByte((byte) (IS_SHADOW ? 1 : 0));
        dest.writeString(hostPkg);
        dest.writeString(hostAppName);
    }

    @Override
    public int describeContents() {
        // 0 because only strings and bytes are written, no file descriptors.
        return 0;
    }

    /**
     * Parcelable unmarshalling finds this through a public static final field named CREATOR, so
     * neither the name nor the modifiers may change.
     */
    public static final Creator<BoxData> CREATOR = new Creator<BoxData>() {
        @Override
        public BoxData createFromParcel(Parcel in) {
            return new BoxData(in);
        }

        @Override
        public BoxData[] newArray(int size) {
            return new BoxData[size];
        }
    };
}
