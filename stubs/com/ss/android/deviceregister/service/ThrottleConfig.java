// Stand-in for the device-register SDK's throttle switch.
package com.ss.android.deviceregister.service;

public final class ThrottleConfig {
    public static volatile boolean deviceRegisterThrottle;

    private ThrottleConfig() {
    }
}
