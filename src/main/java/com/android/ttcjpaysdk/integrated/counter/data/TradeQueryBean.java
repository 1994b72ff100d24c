package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The payment server's answer to a trade query (tp.cashier.trade_query): the trade and its state. */
public class TradeQueryBean implements JsonBean {
    public String code = "";
    public Data data = new Data();

    public static class Data implements JsonBean {
        public TradeInfo trade_info = new TradeInfo();
    }
}
