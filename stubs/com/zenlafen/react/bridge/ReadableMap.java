// Stand-in for the Lynx bridge's read-only map of call parameters.
package com.zenlafen.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
  boolean getBoolean(String name);

  HashMap<String, Object> toHashMap();
}
