package com.valneren.flutter.commonprotocol;

import java.util.Map;

/** Receives the outcome of a protocol call, as the map that goes back to Dart. */
public interface ExecutionResult {
  void onResult(Map result);
}
