// Stand-in for the Douyin auth SDK (a sign-in service): the Douyin app is not installed.
package com.bytedance.sdk.account.platform.standin;

import android.app.Activity;
import com.bytedance.sdk.account.platform.b.a_2;
import com.bytedance.sdk.account.platform.b.b_2;
import com.bytedance.sdk.account.platform.b.h;

public final class PlatformStandIns {
    private PlatformStandIns() {
    }

    static b_2 notInstalled(String app) {
        return new b_2(false, "-2", app + " is not installed", null);
    }

    /** The Douyin app is not installed here. */
    public static com.bytedance.sdk.account.platform.a.d_2 douyin() {
        return new com.bytedance.sdk.account.platform.a.d_2() {
            @Override
            public boolean a(Activity activity, boolean checkVersion) {
                return false;
            }

            @Override
            public void a(Activity activity, h request, a_2 listener) {
                listener.a(notInstalled("Douyin"));
            }

            @Override
            public void a() {
            }
        };
    }
}
