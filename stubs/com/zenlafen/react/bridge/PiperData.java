// Stand-in for the Lynx bridge's pre-encoded data passed to the page as is.
package com.zenlafen.react.bridge;

public class PiperData {
  private final Object value;

  private PiperData(Object value) {
    this.value = value;
  }

  public static PiperData fromObject(Object value) {
    return new PiperData(value);
  }
}
