// Stand-in for the Douyin open SDK's context: whether the test (BOE) environment is used.
package com.bytedance.sdk.open.aweme.init;

public final class DouYinSdkContext {
    private static final DouYinSdkContext INSTANCE = new DouYinSdkContext();
    private boolean boe;

    public static DouYinSdkContext inst() {
        return INSTANCE;
    }

    public boolean isBoe() {
        return boe;
    }

    public void setBoe(boolean boe) {
        this.boe = boe;
    }
}
