/*
 * Adapts the BdpAccountService from BdpManager to IHostUserService, so user info, login state and
 * interactive login all come from that account service. getUserInfo copies the service's
 * BdpUserInfo field by field into one UserModel held by this instance. login turns the service's
 * success, failure and cancel callbacks into the RCallBack result or error. Apart from the field
 * copy, each method first offers the call to PatchProxy with its own id, and returns the proxy's
 * result when isSupported is set.
 */
package com.bytedance.flutter.vessel_extra;

import android.app.Activity;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.serviceapi.hostimpl.account.BdpAccountService;
import com.bytedance.bdp.serviceapi.hostimpl.account.listener.BdpLoginCallback;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostUserService;
import com.bytedance.flutter.vessel.host.api.business.UserModel;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

public class HostUserImpl implements IHostUserService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A single model reused by every getUserInfo call. Each call overwrites its fields and returns
     * this same object, so a caller that kept an earlier result sees it change.
     */
    UserModel userModel = new UserModel();

    private BdpAccountService getBdpAccountService() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 24127);
        if (proxyResult.isSupported) {
            return (BdpAccountService) proxyResult.result;
        }
        // Looked up afresh on every call; nothing is cached here.
        return BdpManager.getInst().getService(BdpAccountService.class);
    }

    @Override
    public UserModel getUserInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 24128);
        if (proxyResult.isSupported) {
            return (UserModel) proxyResult.result;
        }
        // Refreshes the shared model from the account service's current BdpUserInfo before handing
        // it out.
        transformToUserModel(getBdpAccountService().getUserInfo(), userModel);
        return userModel;
    }

    @Override
    public boolean isLogin(JsonObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this,
                changeQuickRedirect, false, 24129);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return getBdpAccountService().getUserInfo().isLogin;
    }

    @Override
    public void login(Activity activity, Calls.RCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{activity, callBack}, this,
                changeQuickRedirect, false, 24126).isSupported) {
            return;
        }
        // Maps three login outcomes onto the two-way RCallBack: success becomes onResult, while
        // both failure and cancel become onError.
        getBdpAccountService().login(activity, new BdpLoginCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BdpUserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this,
                        changeQuickRedirect, false, 24123).isSupported) {
                    return;
                }
                // The success payload is the BdpUserInfo's toString text, not the UserModel
                // mapping.
                callBack.onResult(userInfo.toString());
            }

            @Override
            public void onFail(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect,
                        false, 24125).isSupported) {
                    return;
                }
                // The failure code is dropped; only msg reaches the caller inside a
                // VesselRuntimeException.
                callBack.onError(new VesselRuntimeException(msg));
            }

            @Override
            public void onCancel(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect,
                        false, 24124).isSupported) {
                    return;
                }
                // Cancel is also reported as an error; only the "onCancel: " prefix on the message
                // tells it apart from a failure.
                callBack.onError(new VesselRuntimeException("onCancel: " + msg));
            }
        });
    }

    /**
     * Copies thirteen fields one to one. A field added to either class must also be added here, or
     * it keeps its previous value in the shared model.
     */
    private void transformToUserModel(BdpUserInfo bdpUserInfo, UserModel userModel) {
        userModel.authInfo = bdpUserInfo.authInfo;
        userModel.avatarUrl = bdpUserInfo.avatarUrl;
        userModel.country = bdpUserInfo.country;
        userModel.did = bdpUserInfo.did;
        userModel.gender = bdpUserInfo.gender;
        userModel.isLogin = bdpUserInfo.isLogin;
        userModel.isVerified = bdpUserInfo.isVerified;
        userModel.language = bdpUserInfo.language;
        userModel.nickName = bdpUserInfo.nickName;
        userModel.phoneNum = bdpUserInfo.phoneNum;
        userModel.secUID = bdpUserInfo.secUID;
        userModel.sessionId = bdpUserInfo.sessionId;
        userModel.userId = bdpUserInfo.userId;
    }
}
