// Stand-in for the PIA core's result callback (the PIA engine is not in this build).
package com.bytedance.pia.core.api.callback;

public interface Callback<T> {
    void onResult(T result);
}
