// Stand-in for the WeChat SDK's answer base (sign-in and pay; the SDK is not in this build).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    /** The user left without finishing. */
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;

    public int getType() {
        return 0;
    }
}
