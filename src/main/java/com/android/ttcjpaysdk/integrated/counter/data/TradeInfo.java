package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The trade of a cashier order, as the payment server describes it. */
public class TradeInfo implements JsonBean {
}
