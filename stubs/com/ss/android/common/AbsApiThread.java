// Stand-in for the app-common SDK's API thread helper: whether a server answer reports success.
package com.ss.android.common;

import org.json.JSONObject;

public abstract class AbsApiThread {
    /** The answer's "message" is "success". */
    public static boolean isApiSuccess(JSONObject answer) {
        return answer != null && "success".equals(answer.optString("message"));
    }
}
