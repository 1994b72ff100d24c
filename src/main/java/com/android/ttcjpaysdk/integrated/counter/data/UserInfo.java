package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/**
 * The payer as the payment server knows them; pwd_check_way says how a payment is verified
 * ("0" password, "1" fingerprint, "3" none).
 */
public class UserInfo implements JsonBean {
    public String pwd_check_way = "";
}
