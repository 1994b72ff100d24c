package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The payer's balance channel. */
public class BalanceInfo implements JsonBean {
}
