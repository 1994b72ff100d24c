/*
 * Handles IHostInvokeService calls only by writing the method name and the JSON text of its
 * arguments to the debug log; no native action is taken.
 */
package com.bytedance.flutter.vessel_extra;

import android.util.Log;

import com.bytedance.flutter.vessel.host.api.IHostInvokeService;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.JsonElement;

public class HostInvokeServiceImpl implements IHostInvokeService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void invokeNative(String method, JsonElement args) {
        if (PatchProxy.proxy(new Object[]{method, args}, this, changeQuickRedirect, false, 24104).isSupported) {
            return;
        }
        // The logged line reads as the method name, a colon, then the arguments' JSON, e.g.
        // "share: {...}".
        Log.d("HostInvokeServiceImpl", method + ": " + args.toString());
    }
}
