package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The payment server's answer to opening the cashier: the cash desk to show. */
public class CheckoutResponseBean implements JsonBean {
    public String code = "";
    public String msg = "";
    public CashDeskInfo data = new CashDeskInfo();
}
