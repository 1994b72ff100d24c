// Stand-in for the device-register SDK's preference file names.
package com.ss.android.deviceregister.core;

public final class PrefsNames {
    private PrefsNames() {
    }

    public static String getSpName() {
        return "applog_stats";
    }
}
