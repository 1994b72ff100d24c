package com.valneren.flutter.b;

import java.util.Map;

/**
 * Receives the answer to a request as a map.
 */
public interface ResultCallback {
    void onResult(Map result);
}
