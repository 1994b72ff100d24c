/*
 * Opens the scanner of the BDP router service and maps its callback onto Calls.RCallBack. A
 * successful scan passes only the first result string to onResult, and a failure becomes a
 * VesselRuntimeException carrying the failure message. hasBdpManager checks, via reflection,
 * whether the BdpManager class can be loaded at all.
 */
package com.bytedance.flutter.vessel_extra;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.router.BdpRouterService;
import com.bytedance.bdp.serviceapi.hostimpl.router.listener.BdpScanCodeCallback;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostScanCodeService;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridgefluimpl.util.Calls;

public class HostScanCodeImpl implements IHostScanCodeService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void openScanCode(Activity context, final Calls.RCallBack<String> scanCodeCallback) {
        if (PatchProxy.proxy(new Object[]{context, scanCodeCallback}, this, changeQuickRedirect, false, 24111).isSupported) {
            return;
        }
        BdpRouterService routerService = BdpManager.getInst().getService(BdpRouterService.class);
        routerService.openScanCode(context, new BdpScanCodeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void isSupport(boolean isSupport) {

            }

            @Override
            public void onSuccess(String s, String s1) {
                if (PatchProxy.proxy(new Object[]{s, s1}, this, changeQuickRedirect, false, 24110).isSupported) {
                    return;
                }
                scanCodeCallback.onResult(s);
            }

            @Override
            public void onFail(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24109).isSupported) {
                    return;
                }
                scanCodeCallback.onError(new VesselRuntimeException(msg));
            }
        });
    }

    @Override
    public boolean hasBdpManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24112);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            Class.forName("com.bytedance.bdp.bdpbase.manager.BdpManager");
            return true;
        } catch (ClassNotFoundException e) {
        }

        return false;
    }
}
