package com.ss.android.update;

/**
 * The optional permission row of the update dialog: shown only while a hint is configured, and
 * remembers whether the user left it checked.
 */
final class PermissionConfig {
    private static final PermissionConfig INSTANCE = new PermissionConfig();
    private volatile String permissionHint;
    private volatile Boolean checked;

    static PermissionConfig getInstance() {
        return INSTANCE;
    }

    void setPermissionHint(String hint) {
        permissionHint = hint;
    }

    boolean shouldShowPermission() {
        return permissionHint != null && !permissionHint.isEmpty();
    }

    String getPermissionHint() {
        return permissionHint;
    }

    boolean isPermissionGranted() {
        return Boolean.TRUE.equals(checked);
    }

    void setPermissionChecked(boolean value) {
        checked = value;
    }

    /** 1 checked, 2 unchecked, 0 not asked yet. */
    int getPermissionStatusCode() {
        return checked == null ? 0 : (checked ? 1 : 2);
    }
}
