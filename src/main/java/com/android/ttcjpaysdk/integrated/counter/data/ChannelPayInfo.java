/*
 * Pairs a channel pay type string with its pay parameters, both non-null by default.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

public class ChannelPayInfo implements JsonBean {
    public String channel_pay_type = "";
    public PayParams pay_params = new PayParams();
}
