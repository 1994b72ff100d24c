// Stand-in for the Alipay pay SDK's payment task (payment through the Alipay app; not to be had): no payment is made,
// and every order answers with an empty result, which callers read as not paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Returns the pay result text; here always empty, as no payment is made. */
    public String pay(String orderInfo, boolean showLoading) {
        return "";
    }
}
