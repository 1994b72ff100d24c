/*
 * Exposes the media-picking bridge handler as "chooseMedia" through an IStatefulToXBridge adapter.
 * The static create method wraps a ContextRegistry in that adapter. The adapter's
 * createStatefulMethod returns a new ChooseMediaMethod for each call. PatchProxy.proxy is checked
 * first in both methods, and its result wins whenever isSupported is true.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.ChooseMediaMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_chooseMedia_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // The method is static, so the receiver is null. If the proxy result is supported, it is
        // cast and returned in place of a new adapter.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59497);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new ChooseMediaMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class ChooseMediaMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public ChooseMediaMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59496);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            } else {
                // ChooseMediaMethod takes no constructor arguments, so the contextProviderFactory
                // argument is not used on this path.
                return new ChooseMediaMethod();
            }
        }

        @Override
        public String getName() {
            // This is the name the adapter reports for this bridge.
            return "chooseMedia";
        }
    }

}
