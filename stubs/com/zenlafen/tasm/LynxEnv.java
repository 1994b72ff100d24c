// Stand-in for the Lynx renderer's environment: holds the registered element behaviors by tag.
package com.zenlafen.tasm;

import com.zenlafen.jsbridge.LynxModule;
import com.zenlafen.tasm.behavior.Behavior;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LynxEnv {
  private static final LynxEnv INSTANCE = new LynxEnv();
  private final Map<String, Behavior> behaviors = new HashMap<>();
  private final Map<String, Class<? extends LynxModule>> modules = new HashMap<>();

  public static LynxEnv inst() {
    return INSTANCE;
  }

  /** The environment under the name the Lynx kit's devtool calls. */
  public static LynxEnv e() {
    return INSTANCE;
  }

  /** The devtool switch: nothing to inspect in this stand-in. */
  public void a(boolean enabled) {
  }

  /** The debug-mode switch: nothing to debug in this stand-in. */
  public void b(boolean enabled) {
  }

  public void addBehaviors(List<Behavior> list) {
    for (Behavior behavior : list) {
      behaviors.put(behavior.getName(), behavior);
    }
  }

  /** Native modules that pages reach by name. */
  public void registerModule(String name, Class<? extends LynxModule> clazz) {
    modules.put(name, clazz);
  }

  public Behavior getBehavior(String tag) {
    return behaviors.get(tag);
  }
}
