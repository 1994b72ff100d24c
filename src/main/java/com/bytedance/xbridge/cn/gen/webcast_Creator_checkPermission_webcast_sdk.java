/*
 * Exposes the permission-check bridge handler under the name "checkPermission" through an
 * IStatefulToXBridge adapter. The static create method wraps a ContextRegistry in that adapter.
 * The adapter's createStatefulMethod supplies the stateful CheckPermissionMethod itself. Each step
 * first consults PatchProxy.proxy and short-circuits with its result when isSupported is true.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.permission.CheckPermissionMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_checkPermission_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // The receiver is null because the method is static. When the proxy reports support, its
        // result is cast to BulletBridgeMethod and no adapter is built.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59493);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new CheckPermissionMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class CheckPermissionMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public CheckPermissionMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59492);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            } else {
                // Unlike several sibling adapters, this handler is constructed with no arguments.
                // The contextProviderFactory argument is not passed to it.
                return new CheckPermissionMethod();
            }
        }

        @Override
        public String getName() {
            // This is the name the adapter reports for this handler.
            return "checkPermission";
        }
    }

}
