package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The payment server's answer to opening the cashier: the cash desk to show. */
public class CheckoutResponseBean implements JsonBean {
    public String code = "";
    public String msg = "";
    public CashDeskInfo data = new CashDeskInfo();

    /** The pay type item of the given code, or null. */
    public PayTypeItem getPayTypeItem(String ptcode) {
        for (PayTypeItem item : data.paytype_items) {
            if (ptcode.equals(item.ptcode)) {
                return item;
            }
        }
        return null;
    }

    /** What the payer's income balance holds, in cents; 0 without an income channel. */
    public long getIncomeAmount() {
        PayTypeItem income = getPayTypeItem("income");
        return income == null ? 0 : income.paytype_item.paytype_info.balance.balance_amount;
    }
}
