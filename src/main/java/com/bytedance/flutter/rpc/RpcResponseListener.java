/*
 * Receives each RPC response through the a method of interface k and passes the response's headers
 * to the callback, if one has been set. BDFLTRpcPlugin registers such a callback to keep its
 * headerFields current; without setCallback, responses are ignored.
 */
package com.bytedance.flutter.rpc;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.rpc.transport.RpcRequest;
import com.bytedance.rpc.transport.RpcResponse;
import com.bytedance.rpc.transport.k;

import java.util.Map;

public class RpcResponseListener implements k {
    private HeaderCallback callback;
    public static ChangeQuickRedirect patchRedirect;

    interface HeaderCallback {
        void onHeadersReceived(Map<String, String> headers);
    }

    public void setCallback(final HeaderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(RpcResponse rpcResponse, RpcRequest rpcRequest) {
        if (PatchProxy.proxy(new Object[]{rpcResponse, rpcRequest}, this, patchRedirect, false, 22527).isSupported) {
            return;
        }
        // The callback receives the whole header map of each response as getHeaders returns it.
        if (callback != null) {
            callback.onHeadersReceived(rpcResponse.getHeaders());
        }
    }
}
