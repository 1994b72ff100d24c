// Stand-in for the Lynx bridge's value types.
package com.zenlafen.react.bridge;

public enum ReadableType {
  Null, Boolean, Int, Long, Number, String, Map, Array, ByteArray
}
