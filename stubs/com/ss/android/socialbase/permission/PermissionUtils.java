// Stand-in for the socialbase permission SDK's checks: hands on to the platform's permission check.
package com.ss.android.socialbase.permission;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDenied(Context context, String... permissions) {
        return !hasPermissions(context, permissions);
    }
}
