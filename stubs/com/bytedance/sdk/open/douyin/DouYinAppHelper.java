// Stand-in for the Douyin open SDK's app helper of a client key.
package com.bytedance.sdk.open.douyin;

public class DouYinAppHelper {
    public final String clientKey;

    public DouYinAppHelper(String clientKey) {
        this.clientKey = clientKey;
    }
}
