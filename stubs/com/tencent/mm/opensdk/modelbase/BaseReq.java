// Stand-in for the WeChat SDK's request base (sign-in and pay; the SDK is not in this build).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public int getType() {
        return 0;
    }
}
