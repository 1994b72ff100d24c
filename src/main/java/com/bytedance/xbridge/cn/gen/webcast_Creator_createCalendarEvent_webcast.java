/*
 * Exposes the calendar-event creation handler as "createCalendarEvent" through an
 * IStatefulToXBridge adapter. The static create method wraps a ContextRegistry in that adapter.
 * The adapter's createStatefulMethod produces a CreateCalendarEventMethod built from the registry
 * it receives. In both methods, PatchProxy.proxy is asked first, and a result flagged isSupported
 * is returned unchanged in place of the normal construction.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.calendar.CreateCalendarEventMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_createCalendarEvent_webcast {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // This is a static dispatch with a null receiver. If the proxy result is supported, it is
        // cast to BulletBridgeMethod and returned.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59507);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new CreateCalendarEventMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class CreateCalendarEventMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public CreateCalendarEventMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59506);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            } else {
                // The new handler receives the registry argument of this call. The handler lives
                // in the calendar subpackage.
                return new CreateCalendarEventMethod(contextProviderFactory);
            }
        }

        @Override
        public String getName() {
            // This is the name the adapter reports for this bridge.
            return "createCalendarEvent";
        }
    }

}
