/*
 * Returns a one-entry Behavior list for the name x-overlay-ng that supplies both halves of the
 * element: createShadowNode makes a new OverlayShadowNodeNG, and createUI makes a new
 * LynxOverlayViewProxyNG from the given LynxContext. getBehaviors and both methods first pass
 * their arguments to PatchProxy.proxy and return its result when isSupported is true.
 */
package com.bytedance.ies.xelement.overlay.ng;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.shadow.ShadowNode;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public class BehaviorGenerator {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static List<Behavior> getBehaviors() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null,changeQuickRedirect, true, 36395);
    if (proxy.isSupported) {
      return (List<Behavior>) proxy.result;
    }
    List<Behavior> list = new ArrayList<>();

    list.add(new Behavior("x-overlay-ng", false, false) {

      @Override
      public ShadowNode createShadowNode() {
        // The changeQuickRedirect read here is the anonymous class's own field declared below, not
        // the outer class's, because a field is in scope across the whole class body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, 36393);
        if (result.isSupported){
          return (ShadowNode) result.result;
        }
        return new OverlayShadowNodeNG();
      }

      public static ChangeQuickRedirect changeQuickRedirect;
      @Override
      public LynxUI createUI(LynxContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},this, changeQuickRedirect, false, 36394);
        if (result.isSupported) {
          return (LynxUI)result.result;
        }
        return new LynxOverlayViewProxyNG(context);
      }
    });

    return list;
  }
}
