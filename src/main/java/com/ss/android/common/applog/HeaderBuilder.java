package com.ss.android.common.applog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header that goes with every upload: the known header keys copied from the collected
 * parameters.
 */
final class HeaderBuilder {
    static final String[] COPY_KEYS = AppLog.HEADER_KEYS;

    private HeaderBuilder() {
    }

    static JSONObject buildHeader(Context context, JSONObject params) throws JSONException {
        return new JSONObject(params, COPY_KEYS);
    }
}
