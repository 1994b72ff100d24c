/*
 * Exposes the calendar-event deletion handler as "deleteCalendarEvent" through an
 * IStatefulToXBridge adapter. The static create method wraps a ContextRegistry in the adapter. The
 * adapter's createStatefulMethod builds a DeleteCalendarMethod from the registry it is given. Both
 * methods check PatchProxy.proxy first and return its result when it reports isSupported.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.android.annie.bridge.method.calendar.DeleteCalendarMethod;
import com.bytedance.android.annie.xbridge.mix.IStatefulToXBridge;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BulletBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;

public class webcast_Creator_deleteCalendarEvent_webcast {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BulletBridgeMethod create(ContextRegistry contextRegistry) {
        // Because the method is static, null is passed as the receiver. A supported result
        // replaces the adapter construction below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextRegistry}, null, changeQuickRedirect, true, 59509);
        if (proxy.isSupported) {
            return (BulletBridgeMethod) proxy.result;
        } else {
            return new DeleteCalendarEventMethod_xbridge_v3(contextRegistry);
        }
    }


    static
    class DeleteCalendarEventMethod_xbridge_v3 extends IStatefulToXBridge {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ContextRegistry contextProviderFactory = null;

        public DeleteCalendarEventMethod_xbridge_v3(ContextRegistry context) {
            super(context);
            this.contextProviderFactory = context;
        }

        @Override
        public StatefulBridgeMethod<?, ?> createStatefulMethod(ContextRegistry contextProviderFactory) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, this, changeQuickRedirect, false, 59508);
            if (proxy.isSupported) {
                return (StatefulBridgeMethod) proxy.result;
            } else {
                // The bridge name "deleteCalendarEvent" is served by DeleteCalendarMethod; the
                // names differ. The handler receives this call's registry argument.
                return new DeleteCalendarMethod(contextProviderFactory);
            }
        }

        @Override
        public String getName() {
            // This is the bridge name the adapter reports, which is not the handler class name.
            return "deleteCalendarEvent";
        }
    }

}
