/*
 * Supplies the values the IFrankieConfig interface asks for: the application, app id, device id,
 * channel and version codes, plus a way to run a patch request. executePatchRequest first passes
 * the url through buildUrlWithParams, which calls the other getters and appends their values as
 * query parameters, then POSTs the data synchronously with OkHttp and returns the response text.
 * Methods that call PatchProxy.proxy pass it the shared static patchRedirect; when the result
 * reports isSupported, that result is returned and the method body is skipped.
 */
package com.quatetix.xiaohe.app_doctor;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.quatetix.business_base.applog.AuroraAppContext;
import com.bytedance.frankie.IFrankieConfig;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.deviceregister.DeviceRegister;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AppFrankieConfig implements IFrankieConfig {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Set once by the constructor; returned by getApplication and used for the main-process check.
     */
    private Application application;

    public AppFrankieConfig(App application) {
        this.application = application;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getUpdateVersionCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3844);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return String.valueOf(AuroraAppContext.instance().getUpdateVersionCode());
    }

    @Override
    public String getAppId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3842);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The app id is the constant 3889, which buildUrlWithParams sends as the aid query
        // parameter.
        return String.valueOf(3889);
    }

    @Override
    public String getDeviceId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3843);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Falls back to "" when DeviceRegister has no id yet, so buildUrlWithParams gets an empty
        // device_id instead of null.
        return !TextUtils.isEmpty(DeviceRegister.getDeviceId()) ? DeviceRegister.getDeviceId() : "";
    }

    @Override
    public String getChannel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3840);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return AuroraAppContext.instance().getChannel();
    }

    @Override
    public String executePatchRequest(int method, String url, byte[] dataBytes, String contentType) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(method), url, dataBytes, contentType},
                this, patchRedirect, false, 3845);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String urlWithParams = buildUrlWithParams(url);

        // Without a proxied result, buildUrlWithParams returns "" only after an exception, and the
        // request is then skipped without touching the network.
        if (urlWithParams == null || TextUtils.isEmpty(urlWithParams)) {
            return "";
        }

        try {

            // Decodes the bytes with the platform default charset; OkHttp then re-encodes the
            // string using the charset named in contentType, or UTF-8 when it names none.
            String data = new String(dataBytes);

            Request request = new Request.Builder()
                    .url(urlWithParams)
                    .addHeader("Content-Type", contentType)
                    .post(RequestBody.create(MediaType.parse(contentType), data))
                    .build();

            // A new client is built for every request, and execute() blocks the calling thread
            // until the response arrives.
            OkHttpClient client = new OkHttpClient.Builder().build();

            Call call = client.newCall(request);

            String result = call.execute().body().string();

            return result;
        } catch (Exception e) {
            // Any failure is passed on to the caller.
            throw e;
        }

    }

    @Override
    public boolean isMainProcess() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 3841);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Delegates to ProcessUtil with the application given to the constructor.
        return ProcessUtil.isMainProcess(application);
    }

    private String buildUrlWithParams(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 3846);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        try {
            String deviceId = getDeviceId();
            String channel = getChannel();
            String aid = getAppId();
            String devicePlatform = "android";
            String versionCode = String.valueOf(AuroraAppContext.instance().getVersionCode());
            String updateVersionCode = getUpdateVersionCode();
            int api = Build.VERSION.SDK_INT;

            // Appends device_id, channel, aid, device_platform, version_code, update_version_code,
            // os_api and os_version after any parameters already in url; Uri.Builder
            // percent-encodes each value.
            Uri.Builder ub = Uri.parse(url).buildUpon();
            ub.appendQueryParameter("device_id", deviceId)
                    .appendQueryParameter("channel", channel)
                    .appendQueryParameter("aid", aid)
                    .appendQueryParameter("device_platform", devicePlatform)
                    .appendQueryParameter("version_code", versionCode)
                    .appendQueryParameter("update_version_code", updateVersionCode)
                    .appendQueryParameter("os_api", String.valueOf(api));
            String osVersion = Build.VERSION.RELEASE;
            // Caps os_version at 10 characters, e.g. a 13-character release string "13.0.0_r1234"
            // keeps only "13.0.0_r12".
            if (osVersion != null && osVersion.length() > 10) {
                osVersion = osVersion.substring(0, 10);
            }
            ub.appendQueryParameter("os_version", osVersion);
            return ub.build().toString();
        } catch (Exception e) {
            // A malformed url yields an empty result.
        }
        return "";

    }
}
