// Stand-in for the push SDK's client info: the app info, the push host and the i18n flag.
package com.bytedance.push.c;

import com.bytedance.push.a_2;

public class b_2 {
    public final a_2 appInfo;
    public final String host;
    public final boolean i18n;

    public b_2(a_2 appInfo, String host, boolean i18n) {
        this.appInfo = appInfo;
        this.host = host;
        this.i18n = i18n;
    }
}
