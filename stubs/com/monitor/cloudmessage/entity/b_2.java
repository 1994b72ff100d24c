// Stand-in for the cloud message SDK's consumer result (ConsumerResult), under the caller's obfuscated name.
package com.monitor.cloudmessage.entity;

public final class b_2 {
    public final boolean success;
    public final String message;

    private b_2(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public static b_2 build(boolean success, String message, Object extra) {
        return new b_2(success, message);
    }
}
