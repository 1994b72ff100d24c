// Stand-in for the offline-package (Gecko) SDK's global config: the app's identity, hosts and environment.
package com.bytedance.geckox;

import android.content.Context;
import java.util.Map;

public class GeckoGlobalConfig {
    public enum ENVType { PROD, BOE, TEST }

    public interface IMonitorConfig {
        String getUpdateVersionCode();

        boolean isOversea();

        String getChannel();

        Map<String, String> getCommonParams();

        String getPackageId();

        String getMonitorHost();
    }

    public final Context context;
    public final String host;
    public final String appVersion;
    public final long appId;
    public final String deviceId;
    public final ENVType env;
    public final IMonitorConfig monitorConfig;

    private GeckoGlobalConfig(Builder b) {
        context = b.context;
        host = b.host;
        appVersion = b.appVersion;
        appId = b.appId;
        deviceId = b.deviceId;
        env = b.env;
        monitorConfig = b.monitorConfig;
    }

    public static class Builder {
        private final Context context;
        private String host;
        private String appVersion;
        private long appId;
        private String deviceId;
        private ENVType env = ENVType.PROD;
        private IMonitorConfig monitorConfig;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This stub drops the network stack given here, and statisticMonitor below drops its
         * monitor, so neither reaches the built config; the SDK's builder keeps both for the
         * client it configures.
         */
        public Builder netStack(com.bytedance.geckox.g.e_2 netStack) {
            return this;
        }

        public Builder statisticMonitor(com.bytedance.geckox.statistic.a_2 monitor) {
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder appId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder monitorConfig(IMonitorConfig monitorConfig) {
            this.monitorConfig = monitorConfig;
            return this;
        }

        public Builder env(ENVType env) {
            this.env = env;
            return this;
        }

        public GeckoGlobalConfig build() {
            return new GeckoGlobalConfig(this);
        }
    }
}
