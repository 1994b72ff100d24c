// Stand-in for the A/B test platform's experiment lookup: no experiments here, so the default is the value.
package com.bytedance.dataplatform.b;

public class a_2 {
    public static <T> T a(String key, Class<T> type, T defaultValue, Object extra) {
        return defaultValue;
    }
}
