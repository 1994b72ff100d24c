/*
 * Builds the list of element behaviors this package provides: one for the tag "x-textarea" and one
 * each for "input" and "x-input". Each behavior is an anonymous subclass whose createUI returns a
 * new view bound to the given LynxContext. Only the textarea behavior also overrides
 * createShadowNode, returning an AutoHeightInputShadowNode. Every method here first calls
 * PatchProxy.proxy and, when the result reports isSupported, returns that result instead of
 * running its own code.
 */
package com.bytedance.ies.xelement.input;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.shadow.ShadowNode;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public class BehaviorGenerator {
    /**
     * Read by the PatchProxy.proxy call in getBehaviors. Each anonymous behavior declares its own
     * field of the same name for its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<com.zenlafen.tasm.behavior.Behavior> getBehaviors() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36077);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // A new list and new behavior objects are built on every call, so changing the returned
        // list does not affect later calls.
        ArrayList arrayList = new ArrayList();
        // The two false arguments are passed unchanged to the Behavior constructor, as they are
        // for the other two tags.
        arrayList.add(new com.zenlafen.tasm.behavior.Behavior("x-textarea", false, false) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext context) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 36074);
                if (proxy2.isSupported) {
                    return (LynxUI) proxy2.result;
                }
                return new LynxTextAreaView(context);
            }

            @Override
            public ShadowNode createShadowNode() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36073);
                if (proxy2.isSupported) {
                    return (ShadowNode) proxy2.result;
                }
                // Only this tag supplies a shadow node. The "input" and "x-input" behaviors do not
                // override this method.
                return new AutoHeightInputShadowNode();
            }
        });
        // "input" and "x-input" both create a LynxInputView, so the two tags get the same view
        // type.
        arrayList.add(new com.zenlafen.tasm.behavior.Behavior("input", false, false) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext context) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 36075);
                if (proxy2.isSupported) {
                    return (LynxUI) proxy2.result;
                }
                return new LynxInputView(context);
            }
        });
        arrayList.add(new com.zenlafen.tasm.behavior.Behavior("x-input", false, false) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext context) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 36076);
                if (proxy2.isSupported) {
                    return (LynxUI) proxy2.result;
                }
                return new LynxInputView(context);
            }
        });
        return arrayList;
    }
}
