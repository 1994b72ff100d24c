/*
 * Performs the settings request. request() builds the v3 settings URL from host and the context
 * info, sends it through httpGet and parses the reply as JSON. It then copies the settings,
 * vid_info and ctx_infos members of the reply's data object into a Response. httpGet yields null
 * on any failure, which request() treats like an empty reply. host is public and static, so
 * changing it affects every instance from the next request on.
 */
package com.quatetix.aurora_settings;

import android.util.Log;

import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.news.common.settings.api.RequestService;
import com.bytedance.news.common.settings.api.Response;
import com.bytedance.news.common.settings.api.SettingsData;
import com.bytedance.news.common.settings.api.cache.CtxInfoManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches settings over HTTP and maps the JSON reply onto a Response.
 */
public class SettingsRequestService implements RequestService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only this host name is combined with the fixed https scheme and path in request().
     */
    public static String host = "settings.example";

    @Override
    public Response request() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3328);
        if (patchResult.isSupported) {
            return (Response) patchResult.result;
        }
        // Every early exit and every caught exception returns this object without setting success;
        // success becomes true only after the reply has been mapped.
        Response result = new Response();
        try {
            AppCommonContext mAppInfo = com.bytedance.news.common.service.manager.ServiceManager.getService(AppCommonContext.class);
            // With no network the request is not attempted, and the Response is returned with
            // success unset.
            if (!NetworkUtils.isNetworkAvailable(mAppInfo.getContext())) {
                return result;
            }

            StringBuilder settingsBuilder = new StringBuilder();
            settingsBuilder.append("https://");
            settingsBuilder.append(host);
            settingsBuilder.append("/service/settings/v3/?");
            settingsBuilder.append("app=1");
            settingsBuilder.append("&ctx_infos=");
            // The context info from CtxInfoManager is appended directly as the ctx_infos query
            // value.
            settingsBuilder.append(CtxInfoManager.getInstance(mAppInfo.getContext()).getCtxInfo());
            String url = settingsBuilder.toString();

            if (!StringUtils.isEmpty(url) && !url.startsWith("https") && url.startsWith("http")) {
                url = url.replaceFirst("http", "https");
            }

            String resp = httpGet(url);

            if (StringUtils.isEmpty(resp)) {
                return result;
            }
            JSONObject respJson = new JSONObject(resp);
            String message = respJson.optString("message");
            // Only a top-level message equal to "success" is accepted; any other or missing
            // message returns the Response with success unset.
            if (!"success".equals(message)) {
                return result;
            }

            JSONObject data = respJson.optJSONObject("data");
            JSONObject settingsJson = null;
            if (data != null) {
                settingsJson = data.optJSONObject("settings");
            }

            // settingsJson is null here when data or its settings member is missing, and it is
            // passed on unchanged.
            SettingsData settings = new SettingsData(settingsJson, null);
            result.settingsData = settings;

            JSONObject vidInfo;
            String ctxInfos;

            if (data != null) {
                vidInfo = data.optJSONObject("vid_info");
            } else {
                vidInfo = null;
            }
            result.vidInfo = vidInfo;

            // When data is missing, ctxInfos is null rather than a string.
            if (data != null) {
                ctxInfos = data.optString("ctx_infos");
            } else {
                ctxInfos = null;
            }

            result.ctxInfos = ctxInfos;

            result.success = true;
        } catch (JSONException e) {
            Log.e("SettingsReqServiceImpl", "Cannot approach here " + e);
        } catch (Throwable e) {
            Log.e("SettingsReqServiceImpl", "Cannot approach here " + e);
        }
        return result;
    }

    /**
     * Sends a POST to the URL with a one-byte body and a JSON content type. Any Throwable is
     * printed, and null is returned for request() to treat as an empty reply.
     */
    private String httpGet(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 3327);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        byte[] extraData = new byte[1];
        String response = null;
        try {
            response = NetworkClient.getDefault().post(url, extraData, false, "application/json", true);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return response;
    }
}
