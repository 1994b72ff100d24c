/*
 * Bridges the certification monitor interface to the app's services: events go straight to
 * AppLog2, and the app id is read from the registered AppCommonContext.
 */
package com.ss.android.bytedcert.adapter.monitor;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.ss.android.cert.manager.adapter.MonitorAdapter;
import com.ss.android.common.event.AppLog2;

import org.json.JSONObject;

public class CertMonitorAdapter implements MonitorAdapter {
    @Override
    public void onEvent(String tag, JSONObject eventInfo) {
        AppLog2.onEvent(tag, eventInfo);
    }

    @Override
    public int getAppId() {
        AppCommonContext appContext = ServiceManager.getService(AppCommonContext.class);
        // Falls back to 0 when no AppCommonContext service is registered, instead of dereferencing
        // null.
        return appContext == null ? 0 : appContext.getAid();
    }
}
