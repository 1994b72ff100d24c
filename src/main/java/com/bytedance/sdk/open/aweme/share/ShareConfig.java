package com.bytedance.sdk.open.aweme.share;

/** What a share session is keyed by. */
public interface ShareConfig {
    String getKey();
}
