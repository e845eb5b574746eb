package com.a3733.gamebox.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the host hands a sandboxed app over the binder: its game config (JSON) and the floating
 * questions (JSON).
 */
public class SandboxAppInfo implements Parcelable {

    private final String gameConfig;
    private final String floatingQuestions;

    public SandboxAppInfo(String gameConfig, String floatingQuestions) {
        this.gameConfig = gameConfig;
        this.floatingQuestions = floatingQuestions;
    }

    /**
     * Reads in the same order writeToParcel writes. Swapping either pair would hand each string to
     * the other field.
     */
    protected SandboxAppInfo(Parcel in) {
        gameConfig = in.readString();
        floatingQuestions = in.readString();
    }

    public String getGameConfig() {
        return gameConfig;
    }

    public String getFloatingQuestions() {
        return floatingQuestions;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout, so change it only together with the Parcel constructor.
        // Null strings round-trip as null.
        dest.writeString(gameConfig);
        dest.writeString(floatingQuestions);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this creator to rebuild instances when they are read back from a Parcel.
     */
    public static final Creator<SandboxAppInfo> CREATOR = new Creator<SandboxAppInfo>() {
        @Override
        public SandboxAppInfo createFromParcel(Parcel in) {
            return new SandboxAppInfo(in);
        }

        @Override
        public SandboxAppInfo[] newArray(int size) {
            return new SandboxAppInfo[size];
        }
    };
}
