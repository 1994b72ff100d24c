/*
 * Shows the share panel of the BDP share service. sharedParams is serialized to JSON text and
 * parsed into a BdpShareInfoModel, and the service's callback is mapped onto Calls.RCallBack.
 * Success passes the service's string to onResult. Cancel and failure both become onError with a
 * VesselRuntimeException, and a cancel is marked only by the "onCancel :" prefix in its message.
 */
package com.bytedance.flutter.vessel_extra;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.share.BdpShareCallback;
import com.bytedance.bdp.serviceapi.hostimpl.share.BdpShareInfoModel;
import com.bytedance.bdp.serviceapi.hostimpl.share.BdpShareService;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostShareService;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

public class HostShareImpl implements IHostShareService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void showSharePanel(Activity context, JsonObject sharedParams, final Calls.RCallBack<String> rCallBack) {
        if (PatchProxy.proxy(new Object[]{context, sharedParams, rCallBack}, this, changeQuickRedirect, false, 24122).isSupported) {
            return;
        }
        BdpShareService shareService = BdpManager.getInst().getService(BdpShareService.class);
        // Goes through JSON text because BdpShareInfoModel.parse takes a String, not a Gson
        // object.
        BdpShareInfoModel bdpShareInfoModel = BdpShareInfoModel.parse(sharedParams.toString());
        shareService.share(context, bdpShareInfoModel, new BdpShareCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 24119).isSupported) {
                    return;
                }
                rCallBack.onResult(s);
            }

            @Override
            public void onCancel(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 24120).isSupported) {
                    return;
                }
                // Callers tell a cancel from a failure only by this prefix: a cancel with "user"
                // gives the message "onCancel :user".
                rCallBack.onError(new VesselRuntimeException("onCancel :" + s));
            }

            @Override
            public void onFail(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 24121).isSupported) {
                    return;
                }
                // A failure passes the service's message through unchanged.
                rCallBack.onError(new VesselRuntimeException(s));
            }
        });
    }
}
