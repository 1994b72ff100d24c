package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The agreement a payer accepts in the cashier. */
public class UserAgreement implements JsonBean {
}
