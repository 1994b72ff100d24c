// Stand-in for the Lynx renderer's element behavior: binds a tag name to the UI and shadow node it creates.
package com.zenlafen.tasm.behavior;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class Behavior {
  private final String name;

  public Behavior(String name) {
    this(name, false, false);
  }

  public Behavior(String name, boolean flatten, boolean supportCustomLayout) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public LynxUI createUI(LynxContext context) {
    return null;
  }

  public ShadowNode createShadowNode() {
    return null;
  }
}
