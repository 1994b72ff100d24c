// Stand-in for the APM SDK's ApmDelegate, obfuscated members as called (the SDK is not in this build).
package com.bytedance.apm.internal;

public class ApmDelegate {
    private static final ApmDelegate sInstance = new ApmDelegate();

    public static ApmDelegate a() {
        return sInstance;
    }

    /** Whether APM has started (the app's start config handed to it). */
    public boolean b() {
        return com.bytedance.apm.a_2.a().getStartConfig() != null;
    }
}
