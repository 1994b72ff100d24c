// Stand-in for the network stack's Cronet config adapter base, under the caller's obfuscated name: the app facts the kernel reads.
package com.bytedance.ttnet.a;

import java.util.ArrayList;

public abstract class a_2 {
    public String getBypassBOEJSON() { return null; }
    public void sendAppMonitorEvent(String extraInfo, String errorCode) { }
    public String getIId() { return null; }
    public String getDeviceId() { return null; }
    public String getUserId() { return null; }
    public String getAppId() { return null; }
    public String getAppName() { return null; }
    public String getChannel() { return null; }
    public String getVersionCode() { return null; }
    public String getVersionName() { return null; }
    public String getUpdateVersionCode() { return null; }
    public String getManifestVersionCode() { return null; }
    public String getAbVersion() { return null; }
    public String getAbClient() { return null; }
    public String getAbFlag() { return null; }
    public String getAbFeature() { return null; }
    public String getUUID() { return null; }
    public String getOpenUdid() { return null; }
    public ArrayList<byte[]> getOpaqueData() { return null; }
    public String getGetDomainDefaultJSON() { return null; }
    public boolean loggerDebug() { return false; }
}
