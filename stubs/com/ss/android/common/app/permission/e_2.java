// Stand-in for the app framework's permission manager: checks permissions and asks the user through the activity.
package com.ss.android.common.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private final AtomicInteger requests = new AtomicInteger();

    public static e_2 b() {
        return INSTANCE;
    }

    /** Whether every named permission is granted. */
    public boolean a(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (permission != null && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions not yet granted (the activity's permission dialog) and tells the action: all
     * granted, or the first one denied. An activity that takes no result callbacks cannot ask: the first
     * missing permission counts as denied.
     */
    public void a(Activity activity, String[] permissions, f_2 action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.a();
            return;
        }
        if (!(activity instanceof ComponentActivity)) {
            action.a(missing.get(0));
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
            "permission_request_" + requests.incrementAndGet(),
            new ActivityResultContracts.RequestMultiplePermissions(),
            (Map<String, Boolean> results) -> {
                launcher[0].unregister();
                for (String permission : missing) {
                    if (!Boolean.TRUE.equals(results.get(permission))) {
                        action.a(permission);
                        return;
                    }
                }
                action.a();
            });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
