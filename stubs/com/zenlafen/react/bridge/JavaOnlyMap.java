// Stand-in for the Lynx bridge's map built on the Java side.
package com.zenlafen.react.bridge;

import java.util.HashMap;

/**
 * Each put stores its value as given; getBoolean gives false for a missing, null or non-Boolean
 * entry rather than throwing.
 */
public class JavaOnlyMap extends HashMap<String, Object> implements ReadableMap {
  public void putString(String name, String value) {
    put(name, value);
  }

  public void putInt(String name, int value) {
    put(name, value);
  }

  public void putBoolean(String name, boolean value) {
    put(name, value);
  }

  public void putLong(String name, long value) {
    put(name, value);
  }

  public void putDouble(String name, double value) {
    put(name, value);
  }

  public void putMap(String name, ReadableMap value) {
    put(name, value);
  }

  public void putArray(String name, ReadableArray value) {
    put(name, value);
  }

  public void putNull(String name) {
    put(name, null);
  }

  public void putByteArray(String name, byte[] value) {
    put(name, value);
  }

  @Override
  public boolean getBoolean(String name) {
    return Boolean.TRUE.equals(get(name));
  }

  @Override
  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(this);
  }
}
