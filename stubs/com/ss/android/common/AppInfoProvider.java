// Stand-in for the app-log SDK's app info provider that the host app implements.
package com.ss.android.common;

public interface AppInfoProvider {
    int getVersionCode();
}
