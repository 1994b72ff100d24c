// Stand-in for the device-security SDK's detector: a report goes to the log only.
package com.bytedance.mobsec.metasec.ml;

import android.util.Log;

public class c {
    public void a(String reportData) {
        Log.d("metasec", "report " + reportData);
    }
}
