// Stand-in for the Douyin open SDK's entry of a client key.
package com.bytedance.sdk.open.douyin;

public class DouYinEntry {
    public final String clientKey;

    public DouYinEntry(String clientKey) {
        this.clientKey = clientKey;
    }
}
