/*
 * Bean for a combined payment. The card id, scene, type and installment strings start empty, while
 * promotion_process stays null until set.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

public class CombinePayInfo implements JsonBean {
    public String bank_card_id = "";
    public String business_scene = "";
    public String combine_type = "";
    public String credit_pay_installment = "";
    public PromotionProcess promotion_process;
}
