/*
 * Exposes the pull-down-close handler under the bridge name "dialogPullDownClose", using the
 * stateless adapter IStatelessToXBridge. The static create method wraps a ContextRegistry in the
 * adapter. The adapter's createStatelessMethod builds a PullDownCloseMethod from the registry it
 * receives. PatchProxy.proxy is queried first in both methods, and its result is returned directly
 * whenever isSupported is true.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.PullDownCloseMethod;
import com.bytedance.android.annie.xbridge.mix.IStatelessToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod;

public class webcast_Creator_dialogPullDownClose_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // This is a static call, so the receiver is null and the flag is true. A supported result
        // is cast and returned instead of a new adapter.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59511);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new PullDownCloseMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class PullDownCloseMethod_xbridge_v3 extends IStatelessToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public PullDownCloseMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatelessBridgeMethod<?, ?> createStatelessMethod(ContextRegistry contextProviderFactory) {
            // Because the base is the stateless adapter, the supported proxy result is cast to
            // StatelessBridgeMethod.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59510);
            if (proxy.isSupported) {
                return (StatelessBridgeMethod) proxy.result;
            } else {
                // The registry argument of this call is passed to the new PullDownCloseMethod.
                return new PullDownCloseMethod(contextProviderFactory);
            }
        }

        @Override
        public String getName() {
            // This is the bridge name the adapter reports; it carries a dialog prefix that the
            // handler class name lacks.
            return "dialogPullDownClose";
        }
    }

}
