package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

/** What the cashier's web screen is opened with. */
public class H5ParamBuilder {
    private Context context;
    private String url;
    private JSONObject hostInfo;
    private String hostBackUrl;
    private int callbackId = -1;

    public H5ParamBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public H5ParamBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public H5ParamBuilder setHostInfo(JSONObject hostInfo) {
        this.hostInfo = hostInfo;
        return this;
    }

    public H5ParamBuilder setHostBackUrl(String hostBackUrl) {
        this.hostBackUrl = hostBackUrl;
        return this;
    }

    public H5ParamBuilder setCallbackId(int callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getHostInfo() {
        return hostInfo;
    }

    public String getHostBackUrl() {
        return hostBackUrl;
    }

    public int getCallbackId() {
        return callbackId;
    }
}
