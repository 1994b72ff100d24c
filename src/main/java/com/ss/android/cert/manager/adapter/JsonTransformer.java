/*
 * Contract that turns an old JSON string plus a JSONObject into a JSONObject.
 */
package com.ss.android.cert.manager.adapter;

import org.json.JSONObject;

public interface JsonTransformer {
    JSONObject transform(String oldJson, JSONObject json);
}
