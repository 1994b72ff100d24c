package com.ss.android.bytedcert.callback;

/**
 * Asked by an image step whether the flow was cancelled meanwhile.
 */
public interface ImageConfig {
    boolean isCancelled();
}
