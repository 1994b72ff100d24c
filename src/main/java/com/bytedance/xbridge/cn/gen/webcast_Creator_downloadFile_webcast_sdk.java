/*
 * Exposes the file-download bridge handler under the name "downloadFile" through an
 * IStatefulToXBridge adapter. The static create method wraps a ContextRegistry in the adapter. The
 * adapter's createStatefulMethod builds a DownloadFileMethod from the registry passed to it. Both
 * factory methods call PatchProxy.proxy first and return that result whenever isSupported is true.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.DownloadFileMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_downloadFile_webcast_sdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // This is a static dispatch with a null receiver. A supported proxy result is cast to
        // BulletBridgeMethod and short-circuits adapter creation.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59513);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new DownloadFileMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class DownloadFileMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public DownloadFileMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            // This is an instance dispatch with this as receiver and the static flag false. A
            // supported result is returned as the stateful method.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59512);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            } else {
                return new DownloadFileMethod(contextProviderFactory);
            }
        }

        @Override
        public String getName() {
            // This is the bridge name the adapter reports for this handler.
            return "downloadFile";
        }
    }

}
