/*
 * Adapts GetAppInfoMethod into a BulletBridgeMethod reported as "getAppInfo". create wraps the
 * given ContextRegistry in the adapter, and the adapter's createStatefulMethod yields the stateful
 * method it forwards to. Each of these methods consults PatchProxy first and returns its result
 * when it reports support.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.GetAppInfoMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_getAppInfo_webcast_sdk {
    /**
     * This field is read only by create's proxy call, and the nested class keeps its own separate
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59517);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new GetAppInfoMethod_xbridge_v3(contextProviderFactory);
    }

    static class GetAppInfoMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Keeps the registry given to the constructor, the same one handed to the superclass.
         */
        private ContextRegistry contextProviderFactory = null;

        public GetAppInfoMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59516);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            // Built fresh per call, with no constructor arguments.
            return new GetAppInfoMethod();
        }

        @Override
        public String getName() {
            return "getAppInfo";
        }
    }
}
