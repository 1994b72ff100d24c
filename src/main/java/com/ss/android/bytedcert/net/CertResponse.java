package com.ss.android.bytedcert.net;

import android.util.Pair;

/**
 * Result of the video upload screen.
 */
public class CertResponse {
    public boolean success;
    public int errorCode;
    public String failReason;

    public CertResponse(Pair<Integer, String> result) {
        success = result.first == 0;
        errorCode = result.first;
        failReason = result.second;
    }
}
