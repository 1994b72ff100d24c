/*
 * Registers the picker components: getBehaviors returns one behavior for "x-picker-view-column"
 * and one for "x-picker-view", each with a createUI that builds the matching UI around the
 * LynxContext it is given. getBehaviors and each createUI first call PatchProxy.proxy and return
 * its result when isSupported is set. Otherwise they run their own body.
 */
package com.bytedance.ies.xelement.pickview;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public class BehaviorGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<Behavior> getBehaviors() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36746);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // A new list is built on each call that gets past the proxy check, so callers do not share
        // one; it holds two entries, with the column behavior first.
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Behavior("x-picker-view-column", false, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext jVar) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jVar}, this, changeQuickRedirect, false, 36744);
                if (proxy.isSupported) {
                    return (LynxUI) proxy.result;
                }
                return new LynxPickerViewColumn(jVar);
            }
        });
        arrayList.add(new Behavior("x-picker-view", false, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext jVar) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jVar}, this, changeQuickRedirect, false, 36745);
                if (proxy.isSupported) {
                    return (LynxUI) proxy.result;
                }
                return new LynxPickView(jVar);
            }
        });
        return arrayList;
    }
}
