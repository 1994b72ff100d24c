// Stand-in for the bdp SDK's code scanner callback.
package com.bytedance.bdp.serviceapi.hostimpl.router.listener;

public interface BdpScanCodeCallback {
    void isSupport(boolean isSupport);

    void onSuccess(String result, String type);

    void onFail(String msg);
}
