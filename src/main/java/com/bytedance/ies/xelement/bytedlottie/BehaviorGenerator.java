/*
 * Supplies the "lottie-view" behavior, whose createUI names LynxLottieView by its fully qualified
 * class in the parent package rather than importing it. Its two flags are false and false, as for
 * "x-audio".
 */
package com.bytedance.ies.xelement.bytedlottie;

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
    
    /**
     * Returns a new list holding only the "lottie-view" behavior; each createUI call builds a new
     * LynxLottieView. A supported hotfix result replaces the whole method.
     */
    public static List<Behavior> getBehaviors() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35197);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<Behavior> behaviors = new ArrayList<>();
        behaviors.add(new Behavior("lottie-view", false, false) {
            // This anonymous Behavior has its own static changeQuickRedirect, separate from the
            // outer class's field, so createUI and getBehaviors are checked against different
            // redirect fields.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext context) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this,
                        changeQuickRedirect, false, 35196);
                if (patchProxyResult.isSupported) {
                    return (LynxUI) patchProxyResult.result;
                }
                return new com.bytedance.ies.xelement.LynxLottieView(context);
            }
        });

        return behaviors;
    }
}
