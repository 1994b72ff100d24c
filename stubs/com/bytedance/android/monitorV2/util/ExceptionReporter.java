// Stand-in for the hybrid monitor SDK's exception reporter: logs the exception.
package com.bytedance.android.monitorV2.util;

import android.util.Log;

public final class ExceptionReporter {
    private ExceptionReporter() {
    }

    public static void report(Throwable t) {
        Log.e("HybridMonitor", "monitor task failed", t);
    }
}
