// Stand-in for the device-security SDK's manager (a plain stand-in): a scene report goes to the log.
package com.bytedance.mobsec.metasec.ml;

import android.util.Log;

public class MSManager {
    private volatile String deviceId;
    private volatile String installId;

    public void report(String scene) {
        Log.d("metasec", "report " + scene + " did=" + deviceId + " iid=" + installId);
    }

    public void setDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstallID(String installId) {
        this.installId = installId;
    }
}
