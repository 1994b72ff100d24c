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

    BdTuringConfig(Context context, RegionType region) {
        this.context = context;
        this.region = region;
    }

    /** Builder: app id, name, versions, twice-verify config, language, channel, ids, region, callbacks. */
    public static final class a_2 {
        private RegionType region = RegionType.REGION_CN;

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
