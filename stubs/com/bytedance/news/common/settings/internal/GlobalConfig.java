// Stand-in for the settings SDK's global config: the app context, from the host's AppCommonContext service.
package com.bytedance.news.common.settings.internal;

import android.content.Context;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.services.app.common.context.api.AppCommonContext;

public final class GlobalConfig {
    private GlobalConfig() {
    }

    /** Null until the host registers its AppCommonContext. */
    public static Context getContext() {
        AppCommonContext app = ServiceManager.getService(AppCommonContext.class);
        return app == null ? null : app.getContext();
    }
}
