/*
 * Supplies the Behavior list that registers LynxNestedScrollView under two names,
 * x-nested-scroll-view and nested-scroll-view, and each Behavior's createUI builds a new view from
 * the given LynxContext. Every method first calls PatchProxy.proxy with its arguments and a fixed
 * number. When the returned result reports isSupported, the method returns that result instead of
 * running its own body.
 */
package com.bytedance.ies.xelement.nested.scrollview;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xelement.LynxNestedScrollView;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public class BehaviorGenerator {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static List<Behavior> getBehaviors() {
    // The empty argument array, null receiver and true flag go with this static method, while the
    // createUI methods below pass their context, this and false.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null,
        changeQuickRedirect, true, 36301);
    if (proxy.isSupported) {
      return (List<Behavior>) proxy.result;
    }
    // Each call that gets past the proxy builds a new list and new Behavior objects, so callers
    // never share them.
    List<Behavior> list = new ArrayList<Behavior>();
    list.add(new Behavior("x-nested-scroll-view", false, true) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public LynxUI createUI(LynxContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},this, changeQuickRedirect, false, 36299);
        if (result.isSupported) {
          return (LynxUI)result.result;
        }
        return new LynxNestedScrollView(context);
      }
    });

    list.add(new Behavior("nested-scroll-view", false, true) {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public LynxUI createUI(LynxContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},this, changeQuickRedirect, false, 36300);
        if (result.isSupported) {
          return (LynxUI)result.result;
        }
        return new LynxNestedScrollView(context);
      }
    });

    return list;
  }
}
