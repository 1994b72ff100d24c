package com.ss.android.bytedcert.model;

import com.ss.android.bytedcert.net.NetResponse;

import org.json.JSONObject;

/**
 * What the sdk_init answer says about the verification to run.
 */
public class VerifyModel {
    public final String ticket;
    public final JSONObject data;

    public VerifyModel(NetResponse response) {
        this.data = response.data == null ? new JSONObject() : response.data;
        this.ticket = data.optString("ticket");
    }
}
