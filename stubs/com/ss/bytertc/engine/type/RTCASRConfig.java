// Stand-in for the RTC engine SDK's RTCASRConfig (the engine is not in this build).
package com.ss.bytertc.engine.type;

public class RTCASRConfig {
    public String appId;
    public String uid;
    public String accessToken;
    public String cluster;

    public RTCASRConfig(String appId, String uid, String accessToken, String cluster) {
        this.appId = appId;
        this.uid = uid;
        this.accessToken = accessToken;
        this.cluster = cluster;
    }
}
