// Stand-in for the Lynx devtool's global helper: keeps the card listeners registered with it.
package com.zenlafen.devtoolwrapper;

import java.util.ArrayList;
import java.util.List;

public class LynxDevtoolGlobalHelper {
  private static final LynxDevtoolGlobalHelper INSTANCE = new LynxDevtoolGlobalHelper();
  private final List<g> listeners = new ArrayList<>();

  public static LynxDevtoolGlobalHelper getInstance() {
    return INSTANCE;
  }

  public void registerCardListener(g listener) {
    listeners.add(listener);
  }
}
