package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/**
 * One pay channel under a pay type (sub_pay_type "bank_card", "new_bank_card", "balance", ...);
 * status "1" when it can pay.
 */
public class SubPayTypeInfo implements JsonBean {
    public String sub_pay_type = "";
    public int index;
    public String icon_url = "";
    public String status = "";
    public String title = "";
    public String sub_title = "";
    public String mark = "";
    public String identity_verify_way = "";
    public PayTypeData pay_type_data = new PayTypeData();

    /** The channel's card and offers. */
    public static class PayTypeData implements JsonBean {
        public String card_no = "";
        public String bank_card_id = "";
        public String bank_code = "";
        public String card_type = "";
        public String card_add_ext = "";
        public VoucherInfo voucher_info = new VoucherInfo();
    }
}
