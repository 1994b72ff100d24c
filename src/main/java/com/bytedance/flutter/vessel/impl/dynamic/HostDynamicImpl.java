package com.bytedance.flutter.vessel.impl.dynamic;

import android.app.Application;

import com.bytedance.flutter.dynamicart.DynamicartAdapter;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.host.api.IHostDynamicService;
import com.bytedance.flutter.vessel.route.DynamicRouteHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * Kernel apps of the dynamic Dart runtime. None is installed in this build: no app has a path or
 * facts, and the list of paths is empty.
 */
public class HostDynamicImpl implements IHostDynamicService {
    private DynamicartAdapter mAdapter;

    @Override
    public void initDynamic(Application application, VesselManager.DynamicAdapterInterceptor interceptor,
                            DynamicRouteHelper.IntentInterceptor intentInterceptor) {
        mAdapter = new DynamicartAdapterImpl(application);
        if (interceptor != null) {
            interceptor.intercept(mAdapter);
        }
    }

    @Override
    public String getKernelAppPath(String appName) {
        return null;
    }

    @Override
    public JSONObject getKernelAppInfo(String appName) {
        return null;
    }

    @Override
    public JsonElement getPageKernelAppsPath() {
        return new JsonObject();
    }
}
