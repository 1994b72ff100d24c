/*
 * Parsed offers of a channel: one label for the whole set and a list of offers, both empty by
 * default.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

import java.util.ArrayList;

/** The offers that come with a pay channel. */
public class VoucherInfo implements JsonBean {
    public String vouchers_label = "";
    public ArrayList<Voucher> vouchers = new ArrayList<>();

    public static class Voucher implements JsonBean {
        public String voucher_no = "";
        /**
         * VoucherHelper reports "discount_voucher" as type 0 and any other value as 1.
         */
        public String voucher_type = "";
        public long reduce_amount;
        public String label = "";
    }
}
