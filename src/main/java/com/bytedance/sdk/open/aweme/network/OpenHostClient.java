/*
 * Process-wide entry point for host HTTP requests. getInstance lazily builds one shared client.
 * newCall rewrites the URL when BOE mode is on, then hands the request to the registered
 * OpenNetworkService or, when none is registered, to DefaultNetworkService. post2 builds a form
 * POST on top of newCall and executes it directly. Each method first consults PatchProxy and
 * returns the patched result when one is supported.
 */
package com.bytedance.sdk.open.aweme.network;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.core.OpenNetworkService;
import com.bytedance.sdk.open.aweme.core.OpenServiceManager;
import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;

import java.util.Map;

public class OpenHostClient {
    public static ChangeQuickRedirect redirect;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed client
     * to other threads.
     */
    private static volatile OpenHostClient instance;
    private Context appContext;

    private OpenHostClient(Context context) {
        // Keeps the application context instead of the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        this.appContext = context.getApplicationContext();
    }

    public static OpenHostClient getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, redirect, true, 51868);
        if (result.isSupported) {
            return (OpenHostClient) result.result;
        }
        // Double-checked locking: only the context from the first successful call is used, and
        // contexts passed later are ignored.
        if (instance == null) {
            synchronized (OpenHostClient.class) {
                if (instance == null) {
                    instance = new OpenHostClient(context);
                }
            }
        }
        return instance;
    }

    // In BOE mode, open platform URLs are redirected to the BOE hosts.
    private OpenHostRequest toBoeRequest(OpenHostRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, redirect, false, 51866);
        if (result.isSupported) {
            return (OpenHostRequest) result.result;
        }
        if (DouYinSdkContext.inst().isBoe() && request.getUrl() != null) {
            if (request.getUrl().startsWith("https://open.douyin.com")) {
                return new OpenHostRequest.Builder(request)
                        .url(request.getUrl().replaceFirst("https://open.douyin.com", "http://open-boe.douyin.com")).build();
            } else if (request.getUrl().startsWith("https://open-client.douyin.com")) {
                return new OpenHostRequest.Builder(request)
                        .url(request.getUrl().replaceFirst("https://open-client.douyin.com", "http://open-client-boe.douyin.com"))
                        .build();
            }
        }
        return request;
    }

    public IOpenHostNetCall newCall(OpenHostRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, redirect, false, 51871);
        if (result.isSupported) {
            return (IOpenHostNetCall) result.result;
        }
        request = toBoeRequest(request);
        // The service is looked up on every call, so a service registered after the client was
        // created is still picked up.
        OpenNetworkService networkService = OpenServiceManager.getInst().getService(OpenNetworkService.class);
        if (networkService == null) {
            networkService = new DefaultNetworkService();
        }
        return networkService.newCall(request);
    }

    public OpenHostResponse post2(String url, Map<String, String> headers, Map<String, String> form, boolean withCommonParams) {
        // The boolean flag is boxed as Byte 1 or 0 to fit the proxy's argument array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, headers, form,
                new Byte(withCommonParams ? (byte) 1 : (byte) 0)}, this, redirect, false, 51872);
        if (result.isSupported) {
            return (OpenHostResponse) result.result;
        }
        // A null form still produces an empty form body, so the request is always a POST.
        com.bytedance.sdk.open.http.FormBody formBody = new com.bytedance.sdk.open.http.FormBody();
        if (form != null) {
            formBody.addParams(form);
        }
        // The withCommonParams flag is forwarded to the builder unchanged, and execute is called
        // straight away, so the response is returned from this call.
        return newCall(new OpenHostRequest.Builder(url).post(formBody)
                .setHeaders(headers).addHostCommonParams(withCommonParams).build()).execute();
    }

}
