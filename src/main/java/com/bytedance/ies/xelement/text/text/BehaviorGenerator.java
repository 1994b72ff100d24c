/*
 * Registers the text components: "x-text" supplies both a LynxTextUI and a LynxTextShadowNode,
 * while the inline image, truncation and text tags supply only a shadow node. getBehaviors and
 * every factory first call PatchProxy.proxy and return its result when isSupported is set.
 * Otherwise they build a new object on each call.
 */
package com.bytedance.ies.xelement.text.text;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xelement.text.inlineimage.LynxInlineImageShadowNode;
import com.bytedance.ies.xelement.text.inlinetext.LynxInlineTextShadowNode;
import com.bytedance.ies.xelement.text.inlinetruncation.LynxInlineTruncationShadowNode;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.shadow.ShadowNode;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public class BehaviorGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<Behavior> getBehaviors() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36875);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        // x-text uses the three-argument constructor with false and true, like the picker and
        // scroll behaviors. It overrides both createUI and createShadowNode, so it is the only
        // entry here that yields a LynxUI.
        arrayList.add(new Behavior("x-text", false, true) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LynxUI createUI(LynxContext jVar) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jVar}, this, changeQuickRedirect, false, 36871);
                if (proxy.isSupported) {
                    return (LynxUI) proxy.result;
                }
                return new LynxTextUI(jVar);
            }

            @Override
            public ShadowNode createShadowNode() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36870);
                if (proxy.isSupported) {
                    return (ShadowNode) proxy.result;
                }
                // The shadow node is built with no arguments, unlike createUI, which receives the
                // LynxContext.
                return new LynxTextShadowNode();
            }
        });
        // The inline behaviors use the one-argument constructor and override only
        // createShadowNode, so Behavior's own createUI applies to them.
        arrayList.add(new Behavior("x-inline-image") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ShadowNode createShadowNode() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36872);
                if (proxy.isSupported) {
                    return (ShadowNode) proxy.result;
                }
                return new LynxInlineImageShadowNode();
            }
        });
        arrayList.add(new Behavior("x-inline-truncation") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ShadowNode createShadowNode() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36873);
                if (proxy.isSupported) {
                    return (ShadowNode) proxy.result;
                }
                return new LynxInlineTruncationShadowNode();
            }
        });
        // This is the last entry; the list order is x-text, x-inline-image, x-inline-truncation,
        // x-inline-text.
        arrayList.add(new Behavior("x-inline-text") {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ShadowNode createShadowNode() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36874);
                if (proxy.isSupported) {
                    return (ShadowNode) proxy.result;
                }
                return new LynxInlineTextShadowNode();
            }
        });
        // The list returned holds the four behaviors and is new on each call that gets past the
        // proxy check.
        return arrayList;
    }
}
