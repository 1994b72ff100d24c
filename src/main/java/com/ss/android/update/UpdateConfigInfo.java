package com.ss.android.update;

import android.app.Activity;
import android.content.Context;

import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.ss.android.common.applog.AppLogInfo;

/**
 * The update settings: app name and version, update server URL, the FileProvider authority the
 * APK is shared through, and what skipping a forced update does.
 */
public class UpdateConfigInfo {
    AppCommonContext commonContext;
    String fileProviderAuthority;
    UpdateStrategyInfo strategyInfo;
    String appName;
    int versionCode;
    AppLogInfo appLogInfo;
    String updateUrl;
    ForceUpdateSkipHandler forceUpdateSkipHandler = new ForceUpdateSkipHandler() {
        @Override
        public void onSkip(Context context) {
            if (context instanceof Activity) {
                ((Activity) context).finishAffinity();
            }
        }
    };

    /** Skipping a forced update leaves the app by default. */
    public interface ForceUpdateSkipHandler {
        void onSkip(Context context);
    }

    public ForceUpdateSkipHandler getForceUpdateSkipHandler() {
        return forceUpdateSkipHandler;
    }

    public static class Builder {
        private final UpdateConfigInfo info = new UpdateConfigInfo();

        public Builder setCommonContext(AppCommonContext context) {
            info.commonContext = context;
            return this;
        }

        public Builder setFileProviderAuthority(String authority) {
            info.fileProviderAuthority = authority;
            return this;
        }

        public Builder setUpdateStrategyInfo(UpdateStrategyInfo strategy) {
            info.strategyInfo = strategy;
            return this;
        }

        public Builder setAppName(String appName) {
            info.appName = appName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            info.versionCode = versionCode;
            return this;
        }

        public Builder setAppLogInfo(AppLogInfo appLogInfo) {
            info.appLogInfo = appLogInfo;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            info.updateUrl = updateUrl;
            return this;
        }

        public UpdateConfigInfo build() {
            return info;
        }
    }
}
