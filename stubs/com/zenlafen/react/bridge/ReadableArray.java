// Stand-in for the Lynx bridge's read-only array of call parameters.
package com.zenlafen.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
  ArrayList<Object> toArrayList();
}
