/*
 * Error details: message, type, type count and inner message, each an empty string by default.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

public class ErrorInfo implements JsonBean {
    public String msg = "";
    public String type = "";
    public String type_cnt = "";
    public String inner_msg = "";
}
