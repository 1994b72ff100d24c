/*
 * Adapts GetUserInfoMethod into a BulletBridgeMethod named "getUserInfo". create wraps the given
 * ContextRegistry in the adapter, and the adapter's createStatefulMethod supplies the stateful
 * method it forwards to. PatchProxy may supply the result at both steps.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.GetUserInfoMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_getUserInfo_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call reads the current changeQuickRedirect value, so the proxy decision is made per
     * call rather than once.
     */
    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59529);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new GetUserInfoMethod_xbridge_v3(contextProviderFactory);
    }

    static class GetUserInfoMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set in the constructor to the same registry given to the superclass.
         */
        private ContextRegistry contextProviderFactory = null;

        public GetUserInfoMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59528);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            // Unless the proxy answers, a new GetUserInfoMethod is made with no arguments each
            // time.
            return new GetUserInfoMethod();
        }

        @Override
        public String getName() {
            return "getUserInfo";
        }
    }
}
