/*
 * Builds the behavior list for this package: one entry under the tag x-video, whose createUI
 * returns a new LynxVideoManagerLite for the given context. Both getBehaviors and createUI first
 * hand their call to PatchProxy. They return its result instead of running the local code when it
 * reports isSupported.
 */
package com.bytedance.ies.xelement.video;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.xelement.LynxVideoManagerLite;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public class BehaviorGenerator {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * return a list of behaviors.
   */
  public static List<Behavior> getBehaviors() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 36903);
    if (proxyResult.isSupported)
      return (List)proxyResult.result;
    List<Behavior> behaviors = new ArrayList<>();
    // Each call builds a new list and a new anonymous Behavior, so callers never share a list.
    // Unlike the viewpager entries, both constructor flags here are false.
    behaviors.add(new Behavior("x-video",false,false) {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        @Override
        public LynxUI createUI(LynxContext context) {
          PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, 36902);
          if (proxyResult.isSupported)
            return (LynxUI)proxyResult.result;
          return new LynxVideoManagerLite(context);
        }
      });

    return behaviors;
  }
}
