package com.ss.android.update;

import android.app.Activity;
import android.content.Context;

import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.ss.android.common.applog.AppLogInfo;

/**
 * The update settings: the app's context (its name and version), the activity opened after the
 * download and the download's status-bar icon, update server URL, the FileProvider authority the
 * APK is shared through, and what skipping a forced update does.
 */
public class UpdateConfigInfo {
    AppCommonContext commonContext;
    String fileProviderAuthority;
    UpdateStrategyInfo strategyInfo;
    String activityAfterDownload;
    int notificationIcon;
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

    /** The app's own version, as its context keeps it. */
    int appVersionCode() {
        return commonContext == null ? 0 : commonContext.getVersionCode();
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

        /** The activity opened after the download, as the app gives it under this name. */
        public Builder setAppName(String appName) {
            info.activityAfterDownload = appName;
            return this;
        }

        /** The download's status-bar icon, as the app gives it under this name. */
        public Builder setVersionCode(int versionCode) {
            info.notificationIcon = versionCode;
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
