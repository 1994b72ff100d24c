// Stand-in for the device-security SDK's detector: a report or a camera event goes to the log only.
package com.bytedance.mobsec.metasec.ml;

import android.util.Log;

public class c {
    public void a(String reportData) {
        Log.d("metasec", "report " + reportData);
    }

    public void a(d.a_2 message) {
        Log.d("metasec", "camera event " + message.type + "/" + message.stage);
    }
}
