/*
 * Holds one runtime-permission request and the result for each permission, then reports them to a
 * PermissionDispatcher.PermissionCallback. The Builder checks the inputs, and the private
 * constructor seeds every permission as PERMISSION_DENIED. Callers record outcomes with putResult
 * and finish with either notifyCallback, which reports the recorded values, or notifyDenied, which
 * reports every permission as denied. Each method with a PatchProxy check first returns the
 * patch's result when PatchProxy says a patch handles the call.
 */
package com.ss.android.caijing.cjpay.env.permission;

import android.content.pm.PackageManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PermissionRequest {
    public static ChangeQuickRedirect quickRedirect;
    private PermissionDispatcher.PermissionCallback callback;
    private int requestCode;
    private String[] permissions;
    private String[] descriptions;
    /**
     * Maps each permission name to its PackageManager grant result. It is built once in
     * initResultMap and afterwards changed only by putResult.
     */
    private Map<String, Integer> resultMap;
    /**
     * Number of entries in the permissions array at construction time. It sets the size of the
     * arrays handed to the callback.
     */
    private int permissionCount = 0;

    /**
     * Collects the request fields. Nothing is checked until build is called.
     */
    public static class Builder {
        public static ChangeQuickRedirect quickRedirect;
        private PermissionDispatcher.PermissionCallback callback;
        private int requestCode;
        private String[] permissions;
        private String[] descriptions;

        public Builder setRequestCode(int requestId) {
            this.requestCode = requestId;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setDescriptions(String... descriptions) {
            this.descriptions = descriptions;
            return this;
        }

        public Builder setCallback(PermissionDispatcher.PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public PermissionRequest build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61363);
            if (proxy.isSupported) {
                return (PermissionRequest) proxy.result;
            }
            // Rejects a missing callback, a missing or empty permission list, missing
            // descriptions, or a length mismatch such as two permissions with one description.
            // requestCode is not checked and stays 0 if it is never set.
            if (this.callback == null || this.permissions == null || this.permissions.length == 0 || this.descriptions == null || this.permissions.length != this.descriptions.length) {
                throw new IllegalArgumentException("permission request build failed: params error");
            }
            // Stores the caller's arrays as given, so a later change to those arrays is seen by
            // the request.
            return new PermissionRequest(this.callback, this.requestCode, this.permissions, this.descriptions);
        }
    }

    private PermissionRequest(PermissionDispatcher.PermissionCallback callback, int requestId, String[] permissions, String[] descriptions) {
        this.callback = callback;
        this.requestCode = requestId;
        this.permissions = permissions;
        this.descriptions = descriptions;
        initResultMap();
    }

    /**
     * Every permission starts at PERMISSION_DENIED until putResult records a value. Entries are
     * keyed by permission name, but permissionCount counts array entries, so the two agree only
     * when the names are distinct.
     */
    private void initResultMap() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61368).isSupported) {
            return;
        }
        this.resultMap = new HashMap();
        if (this.permissions != null && this.permissions.length != 0) {
            for (String permission : this.permissions) {
                this.resultMap.put(permission, PackageManager.PERMISSION_DENIED);
                this.permissionCount++;
            }
        }
    }

    public String[] getPermissions() {
        return this.permissions;
    }

    /**
     * Replaces only the array. resultMap and permissionCount keep the set taken at construction,
     * so reports still list the original permissions.
     */
    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getDescriptions() {
        return this.descriptions;
    }

    public void setDescriptions(String[] descriptions) {
        this.descriptions = descriptions;
    }

    /**
     * Stores a result under any name. A name outside the original list adds a map entry but leaves
     * permissionCount unchanged. A later call for the same name overwrites the earlier result, and
     * nothing happens if resultMap is null.
     */
    public void putResult(String permission, int result) {
        if (PatchProxy.proxy(new Object[]{permission, new Integer(result)}, this, quickRedirect, false, 61369).isSupported) {
            return;
        }
        if (this.resultMap != null) {
            this.resultMap.put(permission, Integer.valueOf(result));
        }
    }

    public String[] getPermissionKeys() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61364);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        // Keys come out in HashMap iteration order, not in the order given to the Builder. With a
        // count of 0 the result is an empty array.
        String[] permissionKeys = new String[this.permissionCount];
        if (this.resultMap != null && this.permissionCount > 0) {
            permissionKeys = this.resultMap.keySet().toArray(new String[this.permissionCount]);
        }
        return permissionKeys;
    }

    public int[] getPermissionValues() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61365);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        // Unboxes the map's values, in iteration order, into an array of permissionCount ints;
        // notifyCallback passes this array beside getPermissionKeys with nothing else pairing the
        // two. A permission never passed to putResult reads as PERMISSION_DENIED.
        int[] permissionValues = new int[this.permissionCount];
        if (this.resultMap != null && this.permissionCount > 0) {
            Integer[] permissionValueObjs = this.resultMap.values().toArray(new Integer[this.permissionCount]);
            for (int i = 0; i < this.permissionCount; i++) {
                permissionValues[i] = permissionValueObjs[i].intValue();
            }
        }
        return permissionValues;
    }

    public void notifyCallback() {
        // With no callback, nothing is reported.
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61367).isSupported || this.callback == null) {
            return;
        }
        // For example, CAMERA recorded as granted and STORAGE never recorded gives keys {CAMERA,
        // STORAGE} (in map order) with values {PERMISSION_GRANTED, PERMISSION_DENIED}.
        this.callback.onRequestPermissionsResult(this.requestCode, getPermissionKeys(), getPermissionValues());
    }

    public void notifyDenied() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61366).isSupported || this.callback == null) {
            return;
        }
        // Reports PERMISSION_DENIED for every permission whatever putResult recorded. The key order
        // is the same as getPermissionKeys.
        int[] deniedResults = new int[this.permissionCount];
        Arrays.fill(deniedResults, PackageManager.PERMISSION_DENIED);
        this.callback.onRequestPermissionsResult(this.requestCode, getPermissionKeys(), deniedResults);
    }
}
