// Stand-in for the Alipay face-verification SDK's verification answer (the SDK is not in this build).
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
    public String deviceToken;
    public String videoFilePath;
}
