package com.ss.android.bytedcert.net;

import android.util.Pair;

/**
 * A failure that a verification screen hands to its flow.
 */
public class CertResponse extends NetResponse {
    public CertResponse(Pair<Integer, String> result) {
        super(result);
    }
}
