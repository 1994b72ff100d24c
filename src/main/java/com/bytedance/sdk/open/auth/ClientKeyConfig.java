package com.bytedance.sdk.open.auth;

import com.bytedance.sdk.open.aweme.share.ShareConfig;

/** The client key's settings for the share session and the lite app check. */
public class ClientKeyConfig implements ShareConfig {
    private final String clientKey;

    public ClientKeyConfig(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public String getKey() {
        return clientKey;
    }
}
