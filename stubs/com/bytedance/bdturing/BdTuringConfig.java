// Stand-in for the human-verification (risk) SDK's configuration and its builder.
package com.bytedance.bdturing;

import android.content.Context;

/** The app identity, region and callbacks the verification service is started with. */
public final class BdTuringConfig {
    public enum RegionType {
        REGION_CN,
        REGION_BOE
    }

    final Context context;
    final RegionType region;
    private String deviceId;
    private String installId;
    private int challengeCode;

    BdTuringConfig(Context context, RegionType region) {
        this.context = context;
        this.region = region;
    }

    public BdTuringConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public BdTuringConfig setInstallId(String installId) {
        this.installId = installId;
        return this;
    }

    public BdTuringConfig setChallengeCode(int challengeCode) {
        this.challengeCode = challengeCode;
        return this;
    }

    /** The builder under its named name: the same settings as a_2. */
    public static final class Builder {
        private final a_2 builder = new a_2();

        public Builder appId(String appId) {
            builder.a(appId);
            return this;
        }

        public Builder appName(String appName) {
            builder.b(appName);
            return this;
        }

        public Builder appVersion(String appVersion) {
            builder.c(appVersion);
            return this;
        }

        public Builder language(String language) {
            builder.e(language);
            return this;
        }

        public Builder channel(String channel) {
            builder.f(channel);
            return this;
        }

        public Builder deviceId(String deviceId) {
            builder.h(deviceId);
            return this;
        }

        public Builder installId(String installId) {
            builder.g(installId);
            return this;
        }

        public Builder regionType(RegionType region) {
            builder.a(region);
            return this;
        }

        public BdTuringConfig build(Context context) {
            return builder.a(context);
        }
    }

    /** Builder: app id, name, versions, twice-verify config, language, channel, ids, region, callbacks. */
    public static final class a_2 {
        private RegionType region = RegionType.REGION_CN;

        /**
         * In this stub this setter and every other a_2 setter except a(RegionType) drop their
         * argument, so build gives a config holding only the context and region, while the SDK's
         * builder keeps these app settings for the service.
         */
        public a_2 a(String appId) {
            return this;
        }

        public a_2 b(String appName) {
            return this;
        }

        public a_2 c(String versionName) {
            return this;
        }

        public a_2 d(String versionCode) {
            return this;
        }

        public a_2 a(com.bytedance.bdturing.twiceverify.b_2 twiceVerify) {
            return this;
        }

        public a_2 e(String language) {
            return this;
        }

        public a_2 f(String channel) {
            return this;
        }

        public a_2 h(String deviceId) {
            return this;
        }

        public a_2 g(String installId) {
            return this;
        }

        public a_2 a(RegionType region) {
            this.region = region;
            return this;
        }

        public a_2 a(d_2 eventCallback) {
            return this;
        }

        public a_2 a(com.bytedance.bdturing.a_2 deviceIds) {
            return this;
        }

        public BdTuringConfig a(Context context) {
            return new BdTuringConfig(context, region);
        }
    }
}
