/*
 * Holds RTC setup values as public fields; both constructors set the device id and the RTC app id,
 * and the longer one also sets aid, isBoe and the app version, minimum version and channel.
 */
package com.bytedance.ttim.rtc;

public class RtcOptions {
    public String deviceId;
    public String rtcAppId;
    /**
     * Defaults apply with the short constructor: isBoe false, aid 0, the strings null.
     */
    public Boolean isBoe = false;
    public int aid;
    public String appVersion = null;
    public String appMinVersion = null;
    public String appChannel = null;

    public RtcOptions(String deviceId, String rtcAppId) {
        this.deviceId = deviceId;
        this.rtcAppId = rtcAppId;
    }

    public RtcOptions(String deviceId, String rtcAppId, int aid, Boolean isBoe, String appVersion, String appMinVersion, String appChannel) {
        this(deviceId, rtcAppId);
        this.aid = aid;
        this.isBoe = isBoe;
        this.appVersion = appVersion;
        this.appMinVersion = appMinVersion;
        this.appChannel = appChannel;
    }
}
