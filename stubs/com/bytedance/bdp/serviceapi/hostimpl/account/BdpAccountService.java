// Stand-in for the bdp SDK's account service (sign-in, not rebuilt): nobody is signed in and sign-in is not available.
package com.bytedance.bdp.serviceapi.hostimpl.account;

import android.app.Activity;

import com.bytedance.bdp.serviceapi.hostimpl.account.listener.BdpLoginCallback;
import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;

public class BdpAccountService {
    public BdpUserInfo getUserInfo() {
        return new BdpUserInfo();
    }

    public void login(Activity activity, BdpLoginCallback callback) {
        callback.onFail("-1", "sign-in is not available");
    }
}
