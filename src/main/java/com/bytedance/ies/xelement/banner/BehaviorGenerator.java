/*
 * Builds three behaviors in this order. "x-swiper" creates a LynxSwiperView, and both
 * "swiper-item" and "x-swiper-item" create a LynxSwiperItemView, so either tag name gives the same
 * item view. Each getBehaviors and createUI call first asks PatchProxy and returns its result
 * instead when isSupported.
 */
package com.bytedance.ies.xelement.banner;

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
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35145);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        List<Behavior> behaviors = new ArrayList<>();
        // The two booleans are passed to Behavior's constructor unchanged; all three behaviors
        // here pass false then true, while "x-audio" passes false twice.
        behaviors.add(new Behavior("x-swiper", false, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext context) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context},
                        this, changeQuickRedirect, false, 35142);
                if (patchProxyResult.isSupported) {
                    return (LynxUI) patchProxyResult.result;
                }
                // Each createUI call constructs a new view for the given context; no instance is
                // cached or shared.
                return new LynxSwiperView(context);
            }
        });
        behaviors.add(new Behavior("swiper-item", false, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext context) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context},
                        this, changeQuickRedirect, false, 35143);
                if (patchProxyResult.isSupported) {
                    return (LynxUI) patchProxyResult.result;
                }
                return new LynxSwiperItemView(context);
            }
        });
        // Has the same flags and view class as "swiper-item"; only the tag name and the number
        // passed to PatchProxy differ.
        behaviors.add(new Behavior("x-swiper-item", false, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext context) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context},
                        this, changeQuickRedirect, false, 35144);
                if (patchProxyResult.isSupported) {
                    return (LynxUI) patchProxyResult.result;
                }
                return new LynxSwiperItemView(context);
            }
        });
        return behaviors;
    }
}
