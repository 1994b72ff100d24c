/*
 * Pay type summary: quick-pay and balance entries, a default channel, the list of channels and a
 * sub-type sum. Every field starts non-null, and the list starts empty.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

import java.util.ArrayList;

public class PayTypeInfo implements JsonBean {
    public PromotionInfo quick_pay = new PromotionInfo();
    public BalanceInfo balance = new BalanceInfo();
    public String default_pay_channel = "";
    public ArrayList<String> pay_channels = new ArrayList<>();
    public SubPayTypeSumInfo sub_pay_type_sum_info = new SubPayTypeSumInfo();
    public String home_page_picture_url = "";
}
