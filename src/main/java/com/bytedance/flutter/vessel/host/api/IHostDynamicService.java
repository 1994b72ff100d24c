package com.bytedance.flutter.vessel.host.api;

import android.app.Application;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.route.DynamicRouteHelper;
import com.google.gson.JsonElement;

import org.json.JSONObject;

/** The host's dynamically loaded Dart packages (kernel apps), by name. */
public interface IHostDynamicService {
    void initDynamic(Application application, VesselManager.DynamicAdapterInterceptor interceptor,
                     DynamicRouteHelper.IntentInterceptor intentInterceptor);

    /** The installed package's file, or null. */
    String getKernelAppPath(String appName);

    /** The installed package's facts (pluginVersion, ...), or null. */
    JSONObject getKernelAppInfo(String appName);

    /** Every installed package's file, by name. */
    JsonElement getPageKernelAppsPath();
}
