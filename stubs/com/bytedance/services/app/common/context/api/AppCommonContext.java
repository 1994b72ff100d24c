// Stand-in for the app-context service contract that the host app registers with the service manager.
package com.bytedance.services.app.common.context.api;

import android.content.Context;

public interface AppCommonContext extends com.ss.android.common.AppContext {
    @Override
    Context getContext();

    /** The app id; an app that has one gives it. */
    @Override
    default int getAid() {
        return 0;
    }

    /** The app name: the package name unless the app gives another. */
    @Override
    default String getAppName() {
        return getContext().getPackageName();
    }

    /** The distribution channel; an app that has one gives it. */
    @Override
    default String getChannel() {
        return "";
    }

    /** The app's display name. */
    default String getStringAppName() {
        return getAppName();
    }

    default String getVersion() {
        return "";
    }

    default String getTweakedChannel() {
        return getChannel();
    }

    default int getVersionCode() {
        return 0;
    }

    default String getDeviceId() {
        return null;
    }

    default int getUpdateVersionCode() {
        return 0;
    }

    default int getManifestVersionCode() {
        return getVersionCode();
    }

    default String getManifestVersion() {
        return getVersion();
    }

    default String getAbClient() {
        return null;
    }

    default String getAbFeature() {
        return null;
    }

    default long getAbFlag() {
        return 0L;
    }

    default String getAbGroup() {
        return null;
    }

    default String getAbVersion() {
        return null;
    }

    default String getFeedbackAppKey() {
        return "";
    }

    default String getSdkAppId() {
        return "";
    }
}
