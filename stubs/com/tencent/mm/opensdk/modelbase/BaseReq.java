// Stand-in for the WeChat SDK's (a sign-in service) request base.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
