// Stand-in for the Lynx bridge's read-only map of call parameters.
package com.zenlafen.react.bridge;

public interface ReadableMap {
  boolean getBoolean(String name);
}
