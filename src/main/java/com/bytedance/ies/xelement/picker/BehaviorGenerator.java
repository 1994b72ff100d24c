/*
 * Returns a one-entry Behavior list that binds the name x-picker to LynxPickerView, which createUI
 * builds from the LynxContext it is given. As in the other generators, getBehaviors and createUI
 * return the result of PatchProxy.proxy in place of their own when that result reports
 * isSupported.
 */
package com.bytedance.ies.xelement.picker;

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
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, null,changeQuickRedirect, true, 36502);
    if (proxy.isSupported) {
      return (List<Behavior>) proxy.result;
    }
    List<Behavior> list = new ArrayList<>();
    list.add(new Behavior("x-picker", false, true) {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public LynxUI createUI(LynxContext context) {
        // Without an isSupported result the method falls through and builds a new LynxPickerView
        // on each call, so no view is reused between calls.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context},this, changeQuickRedirect, false, 36501);
        if (result.isSupported) {
          return (LynxUI)result.result;
        }
        return new LynxPickerView(context);
      }
    });

    return list;
  }
}
