// Stand-in for the app-log SDK's active-user report: posts the device ids to the report URL on a worker thread.
package com.ss.android.common.task;

import android.content.Context;

import com.ss.android.common.util.Logger;
import com.ss.android.deviceregister.DeviceRegister;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class ReportScheduler {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ReportScheduler() {
    }

    public static void schedule(Context context, final String url, boolean sendDisabled, boolean reportDisabled) {
        if (url == null || url.isEmpty() || sendDisabled || reportDisabled) {
            return;
        }
        new Thread("ReportScheduler") {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("device_id", DeviceRegister.getDeviceId());
                    body.put("install_id", DeviceRegister.getInstallId());
                    Request request = new Request.Builder().url(url)
                            .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        Logger.d("active report " + response.code());
                    }
                } catch (Exception e) {
                    Logger.e("active report failed", e);
                }
            }
        }.start();
    }
}
