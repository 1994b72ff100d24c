/*
 * Merchant identity bean. Strings start empty and ext_uid_type starts at 0, so a fresh instance
 * never yields null.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

public class MerchantInfo implements JsonBean {
    public String merchant_id = "";
    public String merchant_name = "";
    public String merchant_short_to_customer = "";
    public String app_id = "";
    public int ext_uid_type = 0;
    public String jh_merchant_id = "";
}
