/*
 * Adapts the nested StorageMethods.GetStorageItemMethod into a BulletBridgeMethod named
 * "getStorageItem". create wraps a ContextRegistry in the adapter, and the adapter's
 * createStatefulMethod makes the stateful method. Both check PatchProxy first and return its
 * result when it reports support.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.StorageMethods;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_getStorageItem_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59527);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        // The adapter keeps the registry and also hands it to its superclass.
        return new GetStorageItemMethod_xbridge_v3(contextProviderFactory);
    }

    static class GetStorageItemMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContextRegistry contextProviderFactory = null;

        public GetStorageItemMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59526);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            // A nested class of StorageMethods, built with no arguments on every unintercepted
            // call.
            return new StorageMethods.GetStorageItemMethod();
        }

        @Override
        public String getName() {
            // The reported name matches the nested class name minus its "Method" suffix and starts
            // in lower case.
            return "getStorageItem";
        }
    }
}
