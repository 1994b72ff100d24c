/*
 * Adapts FetchMethod into a BulletBridgeMethod that reports the name "fetch". The static create
 * wraps the given ContextRegistry in the adapter, and the adapter's createStatefulMethod supplies
 * the stateful method it forwards to. Both methods first ask PatchProxy, and they return its
 * result instead whenever it reports support.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.FetchMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_fetch_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        // The null receiver and true flag go with this static method; the instance method below
        // passes this and false.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59515);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        // Reached only when the proxy result is not supported.
        return new FetchV2Method_xbridge_v3(contextProviderFactory);
    }

    static class FetchV2Method_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContextRegistry contextProviderFactory = null;

        public FetchV2Method_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            // A supported result is cast, so it must be a StatefulBridgeMethod or the cast throws.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59514);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            // A new FetchMethod is built on each call, and the registry argument is not passed to
            // it.
            return new FetchMethod();
        }

        @Override
        public String getName() {
            return "fetch";
        }
    }
}
