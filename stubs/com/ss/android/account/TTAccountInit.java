// Stand-in for the account SDK's named entry: keeps the app's named configuration, whose monitor the SDK's session tells of each login and logout.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;

public final class TTAccountInit {
    private static volatile TTAccountConfig config;

    private TTAccountInit() {
    }

    public static void init(TTAccountConfig accountConfig) {
        config = accountConfig;
    }

    public static TTAccountConfig getConfig() {
        return config;
    }
}
