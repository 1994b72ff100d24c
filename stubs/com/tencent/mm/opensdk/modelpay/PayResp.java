// Stand-in for the WeChat SDK's PayResp (the SDK is not in this build).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** The answer to a pay request; its type is 5. */
public class PayResp extends BaseResp {
    public static final int TYPE_PAY = 5;

    public String prepayId;

    @Override
    public int getType() {
        return TYPE_PAY;
    }
}
