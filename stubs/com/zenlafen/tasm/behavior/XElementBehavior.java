// Stand-in for the x-element library's behavior list: the behaviors of every x-element generator.
package com.zenlafen.tasm.behavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call builds a new list from fourteen generators in the order shown; LynxEnv.addBehaviors
 * keys behaviors by name, so a later duplicate tag replaces an earlier one.
 */
public class XElementBehavior {
  public List<Behavior> create() {
    List<Behavior> list = new ArrayList<>();
    list.addAll(com.bytedance.ies.xelement.overlay.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.overlay.ng.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.text.text.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.nested.scrollview.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.scroll.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.audio.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.bytedlottie.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.video.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.input.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.viewpager.childitem.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.picker.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.pickview.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.blockevent.BehaviorGenerator.getBehaviors());
    list.addAll(com.bytedance.ies.xelement.banner.BehaviorGenerator.getBehaviors());
    return list;
  }
}
