// Stand-in for the Douyin open SDK's API settings: the client key.
package com.bytedance.sdk.open.douyin;

public class DouYinApiConfig {
    public final String clientKey;

    public DouYinApiConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
