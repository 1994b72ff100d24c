/*
 * Exposes the cancel-loading bridge handler under the name "cancelLoading" through an
 * IStatefulToXBridge adapter. The static create method wraps a ContextRegistry in that adapter.
 * The adapter's createStatefulMethod then builds a fresh CancelLoadingMethod from whatever
 * registry it is handed. Both methods ask PatchProxy.proxy first and return its result instead
 * whenever isSupported is true.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.CancelLoadingMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_cancelLoading_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // This is a static call, so the receiver is null and the static flag is true. A supported
        // proxy result is cast and returned in place of a new adapter.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59491);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new CancelLoadingMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class CancelLoadingMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public CancelLoadingMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            // This is an instance call with this as receiver. On the normal path, the registry
            // argument of this call is the one the new CancelLoadingMethod receives.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59490);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            } else {
                return new CancelLoadingMethod(contextProviderFactory);
            }
        }

        @Override
        public String getName() {
            // This constant is the bridge name the adapter reports for this handler.
            return "cancelLoading";
        }
    }

}
