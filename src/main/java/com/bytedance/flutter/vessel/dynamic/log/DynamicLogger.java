/*
 * Routes log calls at five levels either to an external logger supplied by the VesselDynamic
 * adapter or to Android's Log. Each level has a two-argument form that forwards a null throwable
 * to its three-argument form, and the three-argument form makes the routing choice afresh on every
 * call.
 */
package com.bytedance.flutter.vessel.dynamic.log;

import android.util.Log;

import com.bytedance.flutter.vessel.dynamic.VesselDynamic;

public class DynamicLogger {

    public static void v(String tag, String msg) {
        v(tag, msg, null);
    }


    /**
     * The external logger is looked up on each call, so one installed later takes over at once.
     * When present it receives the throwable even if null, and Log is not written.
     */
    public static void v(String tag, String msg, Throwable throwable) {
        IDynamicLogger externalLogger = VesselDynamic.getAdapter().getExternalLogger();
        if (externalLogger != null) {
            externalLogger.v(tag, msg, throwable);
            return;
        }
        // Picks the Log overload that matches whether a throwable was given; d, i, w and e repeat
        // this same pattern.
        if (throwable == null) {
            Log.v(tag, msg);
        } else {
            Log.v(tag, msg , throwable);
        }
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        IDynamicLogger externalLogger = VesselDynamic.getAdapter().getExternalLogger();
        if (externalLogger != null) {
            externalLogger.d(tag, msg, throwable);
            return;
        }
        if (throwable == null) {
            Log.d(tag, msg);
        } else {
            Log.d(tag, msg, throwable);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        IDynamicLogger externalLogger = VesselDynamic.getAdapter().getExternalLogger();
        if (externalLogger != null) {
            externalLogger.i(tag, msg, throwable);
            return;
        }
        if (throwable == null) {
            Log.i(tag, msg);
        } else {
            Log.i(tag, msg, throwable);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        IDynamicLogger externalLogger = VesselDynamic.getAdapter().getExternalLogger();
        if (externalLogger != null) {
            externalLogger.w(tag, msg, throwable);
            return;
        }
        if (throwable == null) {
            Log.w(tag, msg);
        } else {
            Log.w(tag, msg, throwable);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        IDynamicLogger externalLogger = VesselDynamic.getAdapter().getExternalLogger();
        if (externalLogger != null) {
            externalLogger.e(tag, msg, throwable);
            return;
        }
        if (throwable == null) {
            Log.e(tag, msg);
        } else {
            Log.e(tag, msg, throwable);
        }
    }


}
