// Stand-in for the push SDK's entry b_2 (a push service, not rebuilt): no push channel, so no permission is requested; settings are kept in a preferences file.
package com.bytedance.push;

import android.content.Context;

import org.json.JSONObject;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    /** Android 13 notification permission request: none without a push channel. */
    public Boolean e() {
        return false;
    }

    /** Vendor (OP) notification permission request: none without a push channel. */
    public Boolean c() {
        return false;
    }

    private volatile com.bytedance.push.c.a_2 config;
    private volatile String deviceId;
    private volatile String installId;
    private volatile String userId;
    private final PermissionHandler permissionHandler = new PermissionHandler();

    /** Init on the application with the app's configuration. */
    public void a(com.bytedance.push.c.a_2 config) {
        this.config = config;
    }

    /** Starts the push service for these ids: without a push channel it only keeps them. */
    public void a(String deviceId, String installId, String userId) {
        this.deviceId = deviceId;
        this.installId = installId;
        this.userId = userId;
    }

    public PermissionHandler d() {
        return permissionHandler;
    }

    /** Notification permission results: none is asked without a push channel. */
    public static final class PermissionHandler {
        public void a(int requestCode, String[] permissions, int[] grantResults) {
        }
    }

    /** Pushed settings for the SDK. */
    public void a(Context context, JSONObject settings) {
        context.getSharedPreferences("push_sdk_settings", Context.MODE_PRIVATE).edit()
                .putString("settings", settings.toString()).apply();
    }
}
