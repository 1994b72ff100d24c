package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The trade of a cashier order: its amount in cents, its name and the server's word on its state. */
public class TradeInfo implements JsonBean {
    public long amount;
    public String trade_name = "";
    public String trade_status_desc_msg = "";
    public String ptcode = "";
}
