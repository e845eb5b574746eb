package com.tencent.qqmini.minigame.opensdk.config;

/**
 * Stand-in for the QQ mini-game open SDK's login configuration (QQ / WeChat app ids).
 */
public class OpenSdkConfig {
    public final boolean useOauth;
    public final String qqOpenAppId;
    public final String wxOpenAppId;
    public final boolean debugEnv;

    private OpenSdkConfig(Builder b) {
        useOauth = b.useOauth;
        qqOpenAppId = b.qqOpenAppId;
        wxOpenAppId = b.wxOpenAppId;
        debugEnv = b.debugEnv;
    }

    public static class Builder {
        private boolean useOauth;
        private String qqOpenAppId;
        private String wxOpenAppId;
        private boolean debugEnv;

        public Builder setUseOauth(boolean useOauth) {
            this.useOauth = useOauth;
            return this;
        }

        public Builder setQqOpenAppId(String appId) {
            qqOpenAppId = appId;
            return this;
        }

        public Builder setWxOpenAppId(String appId) {
            wxOpenAppId = appId;
            return this;
        }

        public Builder setIsDebugEnv(boolean debugEnv) {
            this.debugEnv = debugEnv;
            return this;
        }

        public OpenSdkConfig build() {
            return new OpenSdkConfig(this);
        }
    }
}
