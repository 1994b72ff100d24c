package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

import java.util.ArrayList;

/** The payment server's answer to a trade query (tp.cashier.trade_query): the trade and its state. */
public class TradeQueryBean implements JsonBean {
    public String code = "";
    public Data data = new Data();

    public static class Data implements JsonBean {
        public TradeInfo trade_info = new TradeInfo();
        public ArrayList<PayInfo> payment_desc_infos = new ArrayList<>();
    }

    /** One line of the payment's details: its name and value; color_type "1" marks a discount. */
    public static class PayInfo implements JsonBean {
        public String name = "";
        public String desc = "";
        public String color_type = "";
    }
}
