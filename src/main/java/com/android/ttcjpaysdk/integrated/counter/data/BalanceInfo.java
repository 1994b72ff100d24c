package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The payer's balance channel: what the balance holds, in cents. */
public class BalanceInfo implements JsonBean {
    public long balance_amount;
}
