package com.bytedance.flutter.vessel.utils;

import android.os.Trace;

/** Marks sections in the system trace. */
public class TraceUtils {
    public static void traceBegin(String section) {
        Trace.beginSection(section);
    }

    public static void traceEnd(String section) {
        Trace.endSection();
    }

    /** Sections go to the system trace as they end; nothing is buffered here. */
    public static void flushTrace() {
    }
}
