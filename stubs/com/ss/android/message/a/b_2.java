// Stand-in for the push SDK's component switch: enables or disables a manifest component by class name.
package com.ss.android.message.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public final class b_2 {
    private b_2() {
    }

    public static void a(Context context, String className, boolean enabled) {
        try {
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, className),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (RuntimeException e) {
            Log.w("PushComponent", "cannot switch " + className, e);
        }
    }
}
