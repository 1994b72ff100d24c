// Stand-in for the websocket channel SDK's channel settings (built by ChannelInfo.Builder).
package com.bytedance.common.wschannel;

import java.util.List;
import java.util.Map;

public class ChannelInfo {
    int channelId;
    int appId;
    int fpid;
    int appVersion;
    String deviceId;
    String installId;
    String accessKey;
    List<String> urls;
    Map<String, String> customParams;
    Map<String, String> headers;

    public static class Builder {
        private final ChannelInfo info = new ChannelInfo();

        public static Builder create(int channelId) {
            Builder builder = new Builder();
            builder.info.channelId = channelId;
            return builder;
        }

        public Builder setAppId(int appId) {
            info.appId = appId;
            return this;
        }

        public Builder setFpid(int fpid) {
            info.fpid = fpid;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            info.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            info.installId = installId;
            return this;
        }

        public Builder setAccessKey(String accessKey) {
            info.accessKey = accessKey;
            return this;
        }

        public Builder setAppVersion(int appVersion) {
            info.appVersion = appVersion;
            return this;
        }

        public Builder setUrls(List<String> urls) {
            info.urls = urls;
            return this;
        }

        public Builder setCustomParams(Map<String, String> customParams) {
            info.customParams = customParams;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            info.headers = headers;
            return this;
        }

        public ChannelInfo build() {
            return info;
        }
    }
}
