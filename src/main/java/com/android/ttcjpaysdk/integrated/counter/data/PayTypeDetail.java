/*
 * Detail for one pay type item. Merchant, pay type, promotion and user info are created eagerly,
 * but retain_info stays null until assigned, so check it before use.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;

public class PayTypeDetail implements JsonBean {
    public RetainInfo retain_info;
    public MerchantInfo merchant_info = new MerchantInfo();
    public PayTypeInfo paytype_info = new PayTypeInfo();
    public PromotionProcess promotion_process = new PromotionProcess();
    public UserInfo user_info = new UserInfo();
}
