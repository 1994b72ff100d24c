// Stand-in for the bdp SDK's sign-in callback.
package com.bytedance.bdp.serviceapi.hostimpl.account.listener;

import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;

public interface BdpLoginCallback {
    void onSuccess(BdpUserInfo userInfo);

    void onFail(String code, String msg);

    void onCancel(String code, String msg);
}
