// Stand-in for the Alipay face-verification SDK's facade factory (the SDK is not in this build).
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
