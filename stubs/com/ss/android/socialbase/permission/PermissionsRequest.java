// Stand-in for the socialbase permission SDK's request: asks the platform through a headless fragment.
package com.ss.android.socialbase.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import com.ss.android.socialbase.permission.listener.PermissionResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Granted permissions are answered at once; otherwise the listener's onStart runs, then the
 * pre-request action, then the system request, and its answer reaches the result listener after
 * onEnd. The stand-in asks once, so onRetry is never called.
 */
public final class PermissionsRequest {
    private static final String TAG = "socialbase_permission_request";
    private static final int REQUEST_CODE = 0x5053;

    private final Activity activity;
    private Runnable preRequestAction;
    private RequestListenerAdapter requestListener;

    private PermissionsRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionsRequest with(Activity activity) {
        return new PermissionsRequest(activity);
    }

    public PermissionsRequest setPreRequestAction(Runnable action) {
        this.preRequestAction = action;
        return this;
    }

    public PermissionsRequest setRequestListener(RequestListenerAdapter listener) {
        this.requestListener = listener;
        return this;
    }

    public void request(boolean force, final PermissionResultListener listener, final String... permissions) {
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            listener.onGranted(permissions);
            return;
        }
        if (requestListener != null) {
            requestListener.onStart();
        }
        if (preRequestAction != null) {
            preRequestAction.run();
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.listener = listener;
        manager.beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    void onResult(PermissionResultListener listener, String[] permissions, int[] grantResults) {
        if (requestListener != null) {
            requestListener.onEnd();
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted(granted.toArray(new String[0]));
        } else {
            listener.onDenied(denied.toArray(new String[0]));
        }
    }

    public static class RequestListenerAdapter {
        public void onStart() {
        }

        public void onEnd() {
        }

        public void onRetry() {
        }
    }

    public static final class RequestFragment extends Fragment {
        PermissionsRequest request;
        PermissionResultListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || request == null) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.onResult(listener, permissions, grantResults);
        }
    }
}
