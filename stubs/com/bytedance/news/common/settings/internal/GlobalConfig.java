// Stand-in for the settings SDK's global config: the app context, from the host's AppCommonContext service, and the app's settings config.
package com.bytedance.news.common.settings.internal;

import android.content.Context;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.news.common.settings.c_2;
import com.bytedance.services.app.common.context.api.AppCommonContext;

public final class GlobalConfig {
    private GlobalConfig() {
    }

    /** Null until the host registers its AppCommonContext. */
    public static Context getContext() {
        AppCommonContext app = ServiceManager.getService(AppCommonContext.class);
        return app == null ? null : app.getContext();
    }

    /** The config of the app's SettingsConfigProvider (a service); null until the host has its app context. */
    public static c_2 getConfig() {
        if (getContext() == null) {
            return null;
        }
        SettingsConfigProvider provider = ServiceManager.getService(SettingsConfigProvider.class);
        return provider == null ? null : provider.getConfig();
    }
}
