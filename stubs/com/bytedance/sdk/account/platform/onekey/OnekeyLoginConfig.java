// Stand-in for the carrier one-key login SDK's (a sign-in service) settings.
package com.bytedance.sdk.account.platform.onekey;

public class OnekeyLoginConfig {
    public final IOnekeyMonitor monitor;
    public String cmAppId;
    public String cmAppKey;
    public String cuAppId;
    public String cuAppKey;
    public String ctAppId;
    public String ctAppKey;

    public OnekeyLoginConfig(IOnekeyMonitor monitor) {
        this.monitor = monitor;
    }

    public OnekeyLoginConfig setCMSetting(String appId, String appKey) {
        cmAppId = appId;
        cmAppKey = appKey;
        return this;
    }

    public OnekeyLoginConfig setCUSetting(String appId, String appKey) {
        cuAppId = appId;
        cuAppKey = appKey;
        return this;
    }

    public OnekeyLoginConfig setCTSetting(String appId, String appKey) {
        ctAppId = appId;
        ctAppKey = appKey;
        return this;
    }
}
