package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/** The payer as the payment server knows them. */
public class UserInfo implements JsonBean {
}
