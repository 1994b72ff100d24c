// Stand-in for the TransBridge SDK's IBridgeResult (the SDK is not in this build).
package com.bytedance.transbridge.core;

import com.google.gson.JsonElement;

/** The answer to a bridge call: a code (1 success, 0 failure), a message and the data. */
public interface IBridgeResult {
    int getCode();

    String getMessage();

    JsonElement getData();
}
