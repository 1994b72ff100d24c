// Stand-in for the app-common SDK's app context contract (the service manager's AppCommonContext is one).
package com.ss.android.common;

import android.content.Context;

public interface AppContext {
    Context getContext();

    int getAid();

    String getAppName();

    String getChannel();
}
