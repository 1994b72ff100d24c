/*
 * Copies a NetResponse's success, code, message and ticket into the fields that the older
 * face-liveness callback reads.
 */
package com.ss.android.bytedcert.net;

/**
 * Result of a face-liveness run as BytedCertManager.doFaceLive reports it.
 */
public class BDResponse {
    public boolean success;
    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
    public String detailErrorMsg;
    public String ticket;

    public BDResponse(NetResponse response) {
        success = response.success;
        // The detail fields repeat the top-level code and message.
        errorCode = detailErrorCode = response.errorCode;
        errorMsg = detailErrorMsg = response.errorMsg;
        ticket = response.ticket;
    }
}
