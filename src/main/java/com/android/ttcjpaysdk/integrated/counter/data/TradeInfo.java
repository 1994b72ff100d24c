package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The trade of a cashier order: its amount in cents and its name. */
public class TradeInfo implements JsonBean {
    public long amount;
    public String trade_name = "";
}
