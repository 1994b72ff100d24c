/*
 * Exposes the choose-and-upload bridge handler as "chooseAndUpload" through an IStatefulToXBridge
 * adapter. The static create method turns a ContextRegistry into the adapter. The adapter's
 * createStatefulMethod yields a new ChooseAndUploadMethod on each call. Before either method
 * builds anything, PatchProxy.proxy is consulted, and a supported result is returned directly.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.ChooseAndUploadMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_chooseAndUpload_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // This is a static dispatch: the receiver is null and the static flag is true. A supported
        // proxy result is returned as the bridge method.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59495);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new ChooseAndUploadMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class ChooseAndUploadMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public ChooseAndUploadMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59494);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            } else {
                // The handler is built with no arguments, so the registry passed to this method
                // does not reach it.
                return new ChooseAndUploadMethod();
            }
        }

        @Override
        public String getName() {
            // This is the bridge name the adapter reports.
            return "chooseAndUpload";
        }
    }

}
