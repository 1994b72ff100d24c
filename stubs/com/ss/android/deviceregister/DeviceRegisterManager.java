// Stand-in for the device-register SDK's registration: posts the device header to the register URL and keeps the ids it answers.
package com.ss.android.deviceregister;

import android.content.Context;

import com.ss.android.deviceregister.core.DeviceInfoHelper;
import com.ss.android.deviceregister.core.ResultCallback;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class DeviceRegisterManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static volatile Context context;
    private static volatile ResultCallback callback;
    private static volatile boolean sendDisabled;
    private static final Map<OnDeviceConfigUpdateListener, DeviceRegister.DeviceIdListener> HEARD =
            Collections.synchronizedMap(new HashMap<>());

    private DeviceRegisterManager() {
    }

    /** Hears the device ids: when they change, when the local ones are loaded, when registration is done. */
    public interface OnDeviceConfigUpdateListener {
        void onDeviceRegistrationInfoChanged(String did, String iid);

        void onDidLoadLocally(boolean hasUpDatePayload);

        void onRemoteConfigUpdate(boolean onlyLocal, boolean hasUpDatePayload);
    }

    public static String getDeviceId() {
        return DeviceRegister.getDeviceId();
    }

    public static String getInstallId() {
        return DeviceRegister.getInstallId();
    }

    /** The device id; this stand-in keeps one id, which is its own backup. */
    public static String getDeviceIdWithBackup() {
        return getDeviceId();
    }

    /** The install id; this stand-in keeps one id, which is its own backup. */
    public static String getInstallIdWithBackup() {
        return getInstallId();
    }

    public static void addOnDeviceConfigUpdateListener(final OnDeviceConfigUpdateListener listener) {
        DeviceRegister.DeviceIdListener heard = new DeviceRegister.DeviceIdListener() {
            @Override
            public void onDeviceIdChanged(String deviceId, String installId) {
                listener.onDeviceRegistrationInfoChanged(deviceId, installId);
            }

            @Override
            public void onSyncRequest(boolean updateHeader, boolean preClear) {
            }

            @Override
            public void onDeviceRegisterDone(boolean check) {
                listener.onRemoteConfigUpdate(false, check);
            }
        };
        HEARD.put(listener, heard);
        DeviceRegister.addDeviceIdListener(heard);
    }

    public static void removeOnDeviceConfigUpdateListener(OnDeviceConfigUpdateListener listener) {
        DeviceRegister.listeners().remove(HEARD.remove(listener));
    }

    public static void init(Context c, boolean forbidPhoneDetail, ResultCallback resultCallback, boolean debug,
                            boolean foreground, boolean disableSend) {
        context = c;
        callback = resultCallback;
        sendDisabled = disableSend;
        DeviceRegister.setContext(c);
        DeviceRegister.setForbidPhoneDetail(forbidPhoneDetail);
        if (DeviceRegister.getDeviceId() != null) {
            for (DeviceRegister.DeviceIdListener l : DeviceRegister.listeners()) {
                l.onDeviceRegisterDone(true);
            }
            return;
        }
        register();
    }

    /** Posts {"magic_tag", "header"} to each register URL in turn until one answers device_id and install_id. */
    static void register() {
        final Context c = context;
        final String[] urls = DeviceRegister.getRegisterUrls();
        if (c == null || urls == null || urls.length == 0 || sendDisabled) {
            return;
        }
        new Thread("DeviceRegister") {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        JSONObject header = new JSONObject();
                        DeviceInfoHelper.loadHeader(c, header, false);
                        JSONObject body = new JSONObject().put("magic_tag", "ss_app_log").put("header", header);
                        Request request = new Request.Builder().url(url)
                                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
                        try (Response response = CLIENT.newCall(request).execute()) {
                            JSONObject json = new JSONObject(response.body().string());
                            String did = json.optString("device_id", "");
                            String iid = json.optString("install_id", "");
                            if (response.isSuccessful() && !did.isEmpty() && !iid.isEmpty()) {
                                DeviceRegister.saveIds(did, iid);
                                if (callback != null) {
                                    callback.onResult("register", json);
                                }
                                for (DeviceRegister.DeviceIdListener l : DeviceRegister.listeners()) {
                                    l.onDeviceRegisterDone(true);
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            try {
                                callback.onResult("register_error", new JSONObject().put("message", String.valueOf(e.getMessage())));
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
        }.start();
    }
}
