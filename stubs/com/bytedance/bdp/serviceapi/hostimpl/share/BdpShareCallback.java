// Stand-in for the bdp SDK's share callback.
package com.bytedance.bdp.serviceapi.hostimpl.share;

public interface BdpShareCallback {
    void onSuccess(String result);

    void onCancel(String result);

    void onFail(String msg);
}
