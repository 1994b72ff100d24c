// Stand-in for the Alipay face-verification SDK's result callback (the SDK is not in this build).
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
