// Stand-in for the WeChat SDK's (a sign-in service) answer base.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
}
