// Stand-in for the PIA core's handle on a running request (the PIA engine is not in this build).
package com.bytedance.pia.core.api.utils;

public interface Disposable {
    void dispose();
}
