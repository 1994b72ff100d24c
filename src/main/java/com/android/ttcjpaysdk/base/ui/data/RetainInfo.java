package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** What the payment server offers to keep a payer who leaves the cashier. */
public class RetainInfo implements JsonBean {
}
