package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The credit pay channel of a payment. */
public class CreditPayInfo implements JsonBean {
}
