/*
 * Returns a one-entry Behavior list that maps the name x-overlay to a new LynxOverlayViewProxy
 * built from the caller's LynxContext. Both getBehaviors and createUI ask PatchProxy.proxy first
 * and return its result whenever isSupported is set.
 */
package com.bytedance.ies.xelement.overlay;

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
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null,changeQuickRedirect, true, 36303);
    if (proxy.isSupported){
      return (List<Behavior>) proxy.result;
    }
    // Each call that gets past the proxy builds a new list and a new Behavior, so callers share
    // nothing.
    List<Behavior> list = new ArrayList<Behavior>();

    list.add(new Behavior("x-overlay", false, false) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public LynxUI createUI(LynxContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},this, changeQuickRedirect, false, 36302);
        if (result.isSupported) {
          return (LynxUI)result.result;
        }
        return new LynxOverlayViewProxy(context);
      }
    });

    return list;
  }
}
