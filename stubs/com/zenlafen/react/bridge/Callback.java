// Stand-in for the Lynx bridge's callback to the page.
package com.zenlafen.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
