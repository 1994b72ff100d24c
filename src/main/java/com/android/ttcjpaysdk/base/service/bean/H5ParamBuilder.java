/*
 * Mutable holder for how a cashier web page is opened. Each setter stores one value and returns
 * the same instance so calls can be chained, and the getters read the values back. Nothing is
 * validated, and the context, JSON and map are kept by reference. Whoever receives the builder,
 * such as ICJPayH5Service.startH5, reads the values.
 */
package com.android.ttcjpaysdk.base.service.bean;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/** What the cashier's web screen is opened with. */
public class H5ParamBuilder {
    private Context context;
    private String url;
    /**
     * The host JSON is held by reference, so the object the caller passed is the one the page
     * opener reads.
     */
    private JSONObject hostInfo;
    private String hostBackUrl;
    /**
     * callbackId and screenType start at -1, while the other fields start null or false, so a
     * reader can tell these two ints are unset by -1.
     */
    private int callbackId = -1;
    private String title;
    private boolean needTransparentActivity;
    private int screenType = -1;
    private String referer;
    private boolean hideWebView;
    private String navigationBarColor;
    private boolean disableH5History;
    private String enterFrom;
    /**
     * The map is stored as given, so later changes the caller makes to it show through
     * getExtendParams.
     */
    private Map<String, String> extendParams;

    /**
     * Setters may be called in any order and repeated; the last value wins.
     */
    public H5ParamBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** A transparent screen lies over the caller (a payment app's page runs behind it). */
    public H5ParamBuilder setNeedTransparentActivity(boolean needTransparentActivity) {
        this.needTransparentActivity = needTransparentActivity;
        return this;
    }

    /**
     * Any int is accepted with no range check, so the reader must cope with -1 and with values it
     * does not know.
     */
    public H5ParamBuilder setScreenType(int screenType) {
        this.screenType = screenType;
        return this;
    }

    /** The Referer the page is loaded with. */
    public H5ParamBuilder setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public H5ParamBuilder setHideWebView(boolean hideWebView) {
        this.hideWebView = hideWebView;
        return this;
    }

    public H5ParamBuilder setNavigationBarColor(String navigationBarColor) {
        this.navigationBarColor = navigationBarColor;
        return this;
    }

    /**
     * Like hideWebView, this is a plain flag: false unless set, and independent of the other
     * flags.
     */
    public H5ParamBuilder setDisableH5History(boolean disableH5History) {
        this.disableH5History = disableH5History;
        return this;
    }

    /** Which flow opened the page (a face check from a page: "face_plus_from_h5"). */
    public H5ParamBuilder setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
        return this;
    }

    /** Fields added to the page's url query. */
    public H5ParamBuilder setExtendParams(Map<String, String> extendParams) {
        this.extendParams = extendParams;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedTransparentActivity() {
        return needTransparentActivity;
    }

    public int getScreenType() {
        return screenType;
    }

    public String getReferer() {
        return referer;
    }

    public boolean isHideWebView() {
        return hideWebView;
    }

    public String getNavigationBarColor() {
        return navigationBarColor;
    }

    public boolean isDisableH5History() {
        return disableH5History;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public Map<String, String> getExtendParams() {
        return extendParams;
    }

    /**
     * The Context is held as a strong reference for as long as the builder lives.
     */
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
