/*
 * Registers LoadingMethods.ShowLoadingMethod with the bridge under the name "showLoading". create
 * wraps the caller's ContextRegistry in ShowLoadingMethod_xbridge_v3. That wrapper's
 * createStatefulMethod builds a ShowLoadingMethod, nested in LoadingMethods, from the registry it
 * is given. PatchProxy runs before each construction, and a supported result is returned in its
 * place.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.LoadingMethods;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_showLoading_webcast_sdk {
    /**
     * Redirect read only by create; it keeps its null default unless set from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static class ShowLoadingMethod_xbridge_v3 extends IStatefulToXBridge {
        
        /**
         * Shadows the outer field; this one redirects createStatefulMethod.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public ShowLoadingMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry registry) {
            // Hotfix hook: a patch may supply the result instead
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
                this,
                changeQuickRedirect,
                false,
                59584);
            // A patch must return a StatefulBridgeMethod, or the cast below throws
            // ClassCastException.
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod<?, ?>) proxyResult.result;
            }
            return new LoadingMethods.ShowLoadingMethod(registry);
        }

        @Override
        public String getName() {
            // The string callers use to reach this handler.
            return "showLoading";
        }
    }

    public static BulletBridgeMethod create(ContextRegistry registry) {
        // Hotfix hook: a patch may supply the result instead
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {registry},
            null,
            changeQuickRedirect,
            true,
            59585);
        // A supported patch result skips building the wrapper.
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        return new ShowLoadingMethod_xbridge_v3(registry);
    }
}
