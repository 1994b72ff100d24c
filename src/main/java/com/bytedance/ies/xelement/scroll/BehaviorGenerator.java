/*
 * Registers the scroll components: getBehaviors returns "x-scroll-view", which creates a
 * LynxScrollView, and "x-bounce-view", which creates a LynxBounceView, each from the LynxContext
 * passed to createUI. Like getBehaviors itself, both factories first call PatchProxy.proxy and
 * return its result when isSupported is set.
 */
package com.bytedance.ies.xelement.scroll;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xelement.LynxBounceView;
import com.bytedance.ies.xelement.LynxScrollView;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public class BehaviorGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<Behavior> getBehaviors() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36837);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        // These use the same false, true constructor flags as the picker behaviors; only the tag
        // name and the UI class differ between the two entries.
        arrayList.add(new Behavior("x-scroll-view", false, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext jVar) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jVar}, this, changeQuickRedirect, false, 36835);
                if (proxy.isSupported) {
                    return (LynxUI) proxy.result;
                }
                return new LynxScrollView(jVar);
            }
        });
        arrayList.add(new Behavior("x-bounce-view", false, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext jVar) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jVar}, this, changeQuickRedirect, false, 36836);
                if (proxy.isSupported) {
                    return (LynxUI) proxy.result;
                }
                return new LynxBounceView(jVar);
            }
        });
        // The list is new on each call, with the scroll view first and the bounce view second.
        return arrayList;
    }
}
