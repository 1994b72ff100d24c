// Stand-in for the PIA core's consumer type (the PIA engine is not in this build).
package com.bytedance.pia.core.api.utils;

public interface Consumer<T> {
    void accept(T t);
}
