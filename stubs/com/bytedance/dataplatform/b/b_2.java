// Stand-in for the A/B test platform's experiment value: no experiments here, so the default is the value.
package com.bytedance.dataplatform.b;

public class b_2<T> {
    private final T defaultValue;

    public b_2(String key, Class<T> type, T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public b_2<T> a(boolean sticky) {
        return this;
    }

    public T b(boolean exposure) {
        return defaultValue;
    }
}
