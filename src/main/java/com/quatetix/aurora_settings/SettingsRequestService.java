package com.quatetix.aurora_settings;

import android.util.Log;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.h;
import com.bytedance.common.utility.j;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.settings.api.b_2;
import com.bytedance.news.common.settings.api.c_2;
import com.bytedance.news.common.settings.api.e_2;
import com.bytedance.services.app.common.context.api.AppCommonContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches settings over HTTP and maps the JSON reply onto a c_2 result.
 */
public class SettingsRequestService implements b_2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read each time a request is built, so a change here affects later requests.
     */
    public static String host = "settings.example";

    @Override
    public c_2 a() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3328);
        if (patchResult.isSupported) {
            return (c_2) patchResult.result;
        }
        // Every early exit and every caught exception returns this object without setting a; a
        // becomes true only after the reply has been mapped.
        c_2 result = new c_2();
        try {
            AppCommonContext mAppInfo = com.bytedance.news.common.service.manager.d_2.a(AppCommonContext.class);
            // With no network the request is not attempted.
            if (!NetworkUtils.e(mAppInfo.getContext())) {
                return result;
            }

            StringBuilder settingsBuilder = new StringBuilder();
            settingsBuilder.append("https://");
            settingsBuilder.append(host);
            settingsBuilder.append("/service/settings/v3/?");
            settingsBuilder.append("app=1");
            settingsBuilder.append("&ctx_infos=");
            settingsBuilder.append(com.bytedance.news.common.settings.api.a.a_2.a(mAppInfo.getContext()).a());
            String url = settingsBuilder.toString();

            if (!j.a(url) && !url.startsWith("https") && url.startsWith("http")) {
                url = url.replaceFirst("http", "https");
            }

            String resp = httpGet(url);

            if (j.a(resp)) {
                return result;
            }
            JSONObject respJson = new JSONObject(resp);
            String message = respJson.optString("message");
            // Only a reply whose message is exactly "success" is accepted.
            if (!"success".equals(message)) {
                return result;
            }

            JSONObject data = respJson.optJSONObject("data");
            JSONObject settingsJson = null;
            if (data != null) {
                settingsJson = data.optJSONObject("settings");
            }

            // settingsJson stays null when data or its "settings" object is missing, and it is
            // wrapped anyway.
            e_2 settings = new e_2(settingsJson, null);
            result.b = settings;

            JSONObject vidInfo;
            String ctxInfos;

            if (data != null) {
                vidInfo = data.optJSONObject("vid_info");
            } else {
                vidInfo = null;
            }
            // vid_info and ctx_infos are likewise null when data is absent.
            result.c = vidInfo;

            if (data != null) {
                ctxInfos = data.optString("ctx_infos");
            } else {
                ctxInfos = null;
            }

            result.d = ctxInfos;

            result.a = true;
        } catch (JSONException e) {
            Log.e("SettingsReqServiceImpl", "Cannot approach here " + e);
        } catch (Throwable e) {
            Log.e("SettingsReqServiceImpl", "Cannot approach here " + e);
        }
        return result;
    }

    private String httpGet(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 3327);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Any exception from the call below is swallowed and leaves response null.
        byte[] extraData = new byte[1];
        String response = null;
        try {
            response = h.b().a(url, extraData, false, "application/json", true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return response;
    }
}
