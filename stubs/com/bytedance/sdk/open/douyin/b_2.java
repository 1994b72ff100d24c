// Stand-in for the Douyin open SDK's API settings under their obfuscated name.
package com.bytedance.sdk.open.douyin;

public class b_2 extends DouYinApiConfig {
    public b_2(String clientKey) {
        super(clientKey);
    }
}
