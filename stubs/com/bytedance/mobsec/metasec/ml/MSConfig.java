// Stand-in for the device-security SDK's configuration (app id, licence, ids, channel, session).
package com.bytedance.mobsec.metasec.ml;

import java.util.HashMap;
import java.util.Map;

public final class MSConfig {
    final String appId;
    final String deviceId;
    final String installId;

    private MSConfig(Builder builder) {
        appId = builder.appId;
        deviceId = builder.deviceId;
        installId = builder.installId;
    }

    public static final class Builder {
        private final String appId;
        private final String license;
        private final int env;
        private final Map<String, String> custom = new HashMap<>();
        private int clientType;
        private String channel;
        private String sessionId;
        private String deviceId;
        private String installId;

        public Builder(String appId, String license, int env) {
            this.appId = appId;
            this.license = license;
            this.env = env;
        }

        public Builder setClientType(int type) {
            clientType = type;
            return this;
        }

        /** A custom key-value of the configuration (written under the caller's name). */
        public Builder a(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSecssionID(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setDeviceID(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallID(String installId) {
            this.installId = installId;
            return this;
        }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}
