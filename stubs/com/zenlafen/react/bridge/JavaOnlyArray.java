// Stand-in for the Lynx bridge's array built on the Java side.
package com.zenlafen.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray extends ArrayList<Object> implements ReadableArray {
  @Override
  public ArrayList<Object> toArrayList() {
    return new ArrayList<>(this);
  }
}
