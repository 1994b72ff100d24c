/*
 * Builds the behavior list for this package: one "x-audio" behavior, whose createUI makes a new
 * LynxAudio for the given context. Both getBehaviors and createUI first call PatchProxy, and when
 * its result reports isSupported they return that result instead of running their own body.
 */
package com.bytedance.ies.xelement.audio;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xelement.LynxAudio;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public class BehaviorGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<Behavior> getBehaviors() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35089);
        if (patchProxyResult.isSupported) {
            return (List) patchProxyResult.result;
        }
        // Each call that is not patched builds a new list, so a caller can change it without
        // affecting later calls.
        List<Behavior> behaviors = new ArrayList<>();
        behaviors.add(new Behavior("x-audio", false, false) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext context) {
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this,
                        changeQuickRedirect, false, 35088);
                if (patchProxyResult.isSupported) {
                    return (LynxUI) patchProxyResult.result;
                }
                return new LynxAudio(context);
            }
        });
        return behaviors;
    }
}
