package com.ss.android.bytedcert.callback;

import com.ss.android.bytedcert.net.NetResponse;

/**
 * Listener types of the cert manager.
 */
public class Listeners {
    /** Told the outcome of a model download. */
    public interface Listener {
        void onResult(NetResponse response);
    }
}
