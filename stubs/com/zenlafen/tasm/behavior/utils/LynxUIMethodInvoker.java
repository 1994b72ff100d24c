// Stand-in for the Lynx renderer's dispatcher of UI method calls from the page to an element.
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;

public interface LynxUIMethodInvoker<T> {
  void invoke(T ui, String method, ReadableMap params, Callback callback);
}
