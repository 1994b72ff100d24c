// Stand-in for the app-context service contract that the host app registers with the service manager.
package com.bytedance.services.app.common.context.api;

import android.content.Context;

public interface AppCommonContext {
    Context getContext();

    /** The app id; an app that has one gives it. */
    default long getAid() {
        return 0L;
    }

    /** The app name: the package name unless the app gives another. */
    default String getAppName() {
        return getContext().getPackageName();
    }

    /** The distribution channel; an app that has one gives it. */
    default String getChannel() {
        return "";
    }
}
