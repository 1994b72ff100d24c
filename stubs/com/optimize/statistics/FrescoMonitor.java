// Stand-in for the image monitor SDK: holds the app's image trace listener.
package com.optimize.statistics;

public final class FrescoMonitor {
    private static volatile ImageTraceListener listener;

    private FrescoMonitor() {
    }

    public static void setImageTraceListener(ImageTraceListener l) {
        listener = l;
    }

    public static ImageTraceListener getImageTraceListener() {
        return listener;
    }
}
