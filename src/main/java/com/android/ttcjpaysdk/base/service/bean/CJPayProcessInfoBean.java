package com.android.ttcjpaysdk.base.service.bean;

/** The running payment process: its id, when it was created and its info text. */
public class CJPayProcessInfoBean {
    public String processId = "";
    public long createTime;
    public String processInfo = "";
}
