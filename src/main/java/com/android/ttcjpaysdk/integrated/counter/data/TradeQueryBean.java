package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The payment server's answer to a trade query. */
public class TradeQueryBean implements JsonBean {
}
