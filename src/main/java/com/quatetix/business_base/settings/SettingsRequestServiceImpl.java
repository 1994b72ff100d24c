/*
 * Fetches remote settings by posting to a fixed settings endpoint. The query carries app=1 and the
 * ctx info cached by CtxInfoManager. A successful JSON envelope is unpacked into a Response
 * holding the settings data, vid_info and ctx_infos. No network, an empty body, an unsuccessful
 * envelope and every exception all lead to the default Response built at the start.
 */
package com.quatetix.business_base.settings;

import android.content.Context;
import android.util.Log;

import com.quatetix.business_base.applog.AuroraAppContext;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.news.common.settings.api.RequestService;
import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.cache.CtxInfoManager;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsRequestServiceImpl implements RequestService {
    private static final String TAG = "SettingsRequestServiceImpl";
    private static final String GET_SETTINGS_URL = "https://is.sdk-host.example/service/settings/v3/";
    private static final String HOST = "https://is.sdk-host.example";

    @Override
    public Response request() {
        // This default instance is what callers receive on any failure path; success is set to
        // true only further down.
        Response response = new Response();
        try {
            Context context = AuroraAppContext.instance().getContext();
            if (NetworkUtils.isNetworkAvailable(context)) {
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder.append(GET_SETTINGS_URL);
                urlBuilder.append("?");
                urlBuilder.append("app=");
                urlBuilder.append(1);
                // append ctx_info
                urlBuilder.append("&ctx_infos=");
                CtxInfoManager manager = CtxInfoManager.getInstance(AuroraAppContext.instance().getContext());
                urlBuilder.append(manager.getCtxInfo());

                String url = urlBuilder.toString();
                if(!StringUtils.isEmpty(url) && !url.startsWith("https") && url.startsWith("http")) {
                    url = "https" + url.substring("http".length());
                }
                String body = executeSettingPost(url);
                if (!StringUtils.isEmpty(body)) {
                    JSONObject jsonObject = new JSONObject(body);
                    // Only an envelope accepted by AbsApiThread.isApiSuccess is parsed; otherwise
                    // the default response is kept.
                    if(AbsApiThread.isApiSuccess(jsonObject)) {
                        JSONObject settings = jsonObject.optJSONObject("data");
                        // If "data" is absent, settings is null and this call throws. The
                        // Throwable handler below catches it, so the default response is returned.
                        JSONObject data = settings.optJSONObject("settings");
                        SettingsData settingsData = new SettingsData(data, null);
                        response = new Response();
                        response.settingsData = settingsData;
                        response.vidInfo = settings.optJSONObject("vid_info");
                        response.ctxInfos = settings.optString("ctx_infos");
                        response.success = true;
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "Cannot approach here" + e.toString());
        } catch (Throwable e) {
            Log.e(TAG, "Cannot approach here" + e.toString());
        }
        return response;
    }

    /**
     * Posts a single zero byte as the body with content type application/json. It returns null if
     * the post throws.
     */
    private String executeSettingPost(String url) {
        String ret = null;
        byte[] data = new byte[1];
        try {
            ret = NetworkClient.getDefault().post(url, data, false, "application/json", true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }
}
