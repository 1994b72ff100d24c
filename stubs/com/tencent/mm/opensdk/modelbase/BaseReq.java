// Stand-in for the WeChat SDK's BaseReq (the SDK is not in this build).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
