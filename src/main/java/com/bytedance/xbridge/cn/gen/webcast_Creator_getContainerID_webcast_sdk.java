/*
 * Adapts GetContainerIdMethod into a BulletBridgeMethod named "getContainerID". create builds the
 * adapter around a ContextRegistry, and the adapter's createStatefulMethod produces the stateful
 * method on demand. Both steps let PatchProxy supply a result first.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.GetContainerIdMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_getContainerID_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BulletBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59519);
        if (proxyResult.isSupported) {
            return (BulletBridgeMethod) proxyResult.result;
        }
        // The adapter receives the same registry, and it passes that registry on to its superclass
        // as well.
        return new GetContainerIdMethod_xbridge_v3(contextProviderFactory);
    }

    static class GetContainerIdMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ContextRegistry contextProviderFactory = null;

        public GetContainerIdMethod_xbridge_v3(ContextRegistry contextProviderFactory) {
            super(contextProviderFactory);
            this.contextProviderFactory = contextProviderFactory;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            // The instance call passes this and false, where create passes null and true.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59518);
            if (proxyResult.isSupported) {
                return (StatefulBridgeMethod) proxyResult.result;
            }
            // GetContainerIdMethod gets the registry passed to this call, which need not be the
            // one stored at construction.
            return new GetContainerIdMethod(contextProviderFactory);
        }

        @Override
        public String getName() {
            // The reported name ends in "ID" while the wrapped class spells it "Id", so matching
            // on either spelling alone misses the other.
            return "getContainerID";
        }
    }
}
