// Stand-in for the socialbase permission SDK's result listener.
package com.ss.android.socialbase.permission.listener;

public interface PermissionResultListener {
    void onGranted(String... permissions);

    void onDenied(String... permissions);
}
