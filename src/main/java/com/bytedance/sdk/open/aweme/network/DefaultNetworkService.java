/*
 * Supplies a fallback network service whose calls never reach the network. newCall wraps the
 * request in an EmptyNetCall, and executing that call returns a failure response with code -1, the
 * request URL, empty headers and an exception telling the integrator to implement
 * OpenNetworkService. newCall and execute first ask PatchProxy whether a patch handles them, and
 * return the patched result if so.
 */
package com.bytedance.sdk.open.aweme.network;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.core.OpenNetworkService;
import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse;
import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders;

public class DefaultNetworkService implements OpenNetworkService {
    public static ChangeQuickRedirect redirect;

    @Override
    public IOpenHostNetCall newCall(OpenHostRequest request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, redirect, false, 51878);
        if (result.isSupported) {
            return (IOpenHostNetCall) result.result;
        }
        return new EmptyNetCall(request);
    }

    private class EmptyNetCall implements IOpenHostNetCall {
        public static ChangeQuickRedirect redirect;
        private OpenHostRequest request;

        private EmptyNetCall(OpenHostRequest request) {
            this.request = request;
        }

        @Override
        public OpenHostRequest getRequest() {
            return this.request;
        }

        @Override
        public OpenHostResponse execute() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 51877);
            if (result.isSupported) {
                return (OpenHostResponse) result.result;
            }
            // Reads the URL from the stored request, so a null request given to newCall surfaces
            // here as a NullPointerException rather than in newCall.
            return new OpenHostResponse(-1, "please implement OpenNetworkService",this.request.getUrl(), OpenNetHeaders.empty
                    , null, new Exception("please implement OpenNetworkService"));
        }

        /**
         * Nothing is started by this call, so there is nothing to cancel.
         */
        @Override
        public void cancel() {

        }
    }
}
