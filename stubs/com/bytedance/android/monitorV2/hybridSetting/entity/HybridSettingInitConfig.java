// Stand-in for the hybrid monitor SDK's settings config: the app's ids and the settings host, region and language.
package com.bytedance.android.monitorV2.hybridSetting.entity;

public class HybridSettingInitConfig {
    public final String aid;
    public final String host;
    public final String deviceId;
    public final String channel;
    public final String versionCode;
    public final String updateVersionCode;
    public final String region;
    public final String language;

    HybridSettingInitConfig(a_2 b) {
        aid = b.aid;
        host = b.host;
        deviceId = b.deviceId;
        channel = b.channel;
        versionCode = b.versionCode;
        updateVersionCode = b.updateVersionCode;
        region = b.region;
        language = b.language;
    }

    public static class a_2 {
        String aid, host, deviceId, channel, versionCode, updateVersionCode, region, language;

        public a_2 a(String v) { aid = v; return this; }
        public a_2 b(String v) { host = v; return this; }
        public a_2 c(String v) { deviceId = v; return this; }
        public a_2 d(String v) { channel = v; return this; }
        public a_2 e(String v) { versionCode = v; return this; }
        public a_2 f(String v) { updateVersionCode = v; return this; }
        public a_2 g(String v) { region = v; return this; }
        public a_2 h(String v) { language = v; return this; }

        public HybridSettingInitConfig a() {
            return new HybridSettingInitConfig(this);
        }
    }
}
