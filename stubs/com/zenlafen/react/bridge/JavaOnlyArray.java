// Stand-in for the Lynx bridge's array built on the Java side.
package com.zenlafen.react.bridge;

import java.util.ArrayList;

/**
 * Each push method appends its value, boxed as given, and toArrayList returns a shallow copy.
 */
public class JavaOnlyArray extends ArrayList<Object> implements ReadableArray {
  public void pushBoolean(boolean value) {
    add(value);
  }

  public void pushInt(int value) {
    add(value);
  }

  public void pushLong(long value) {
    add(value);
  }

  public void pushDouble(double value) {
    add(value);
  }

  public void pushString(String value) {
    add(value);
  }

  public void pushMap(ReadableMap value) {
    add(value);
  }

  public void pushArray(ReadableArray value) {
    add(value);
  }

  public void pushNull() {
    add(null);
  }

  public void pushByteArray(byte[] value) {
    add(value);
  }

  @Override
  public ArrayList<Object> toArrayList() {
    return new ArrayList<>(this);
  }
}
