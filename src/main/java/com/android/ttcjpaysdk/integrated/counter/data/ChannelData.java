/*
 * Carries the channel-side data for one payment: credential and signature strings, confirm and
 * result page configs, and merchant, pay type, process, trade and user info. Strings default to
 * empty and nested beans are built eagerly. used_paytype_info is the one object field left null,
 * and userPayTypeInfoV2 reports whether it has been filled.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo;
import com.android.ttcjpaysdk.base.ui.data.CreditPayInfo;
import com.android.ttcjpaysdk.base.ui.data.SecondaryConfirmInfo;

public class ChannelData implements JsonBean {
    public String merchant_id = "";
    public String app_id = "";
    public String partner_id = "";
    public String prepay_id = "";
    public String nonce_str = "";
    public String timestamp = "";
    public String order_info = "";
    public String sign = "";
    public String sign_type = "";
    public String mweb_url = "";
    /**
     * Null until set. userPayTypeInfoV2 tests it, so giving it a default here would make that
     * method always return true.
     */
    public BankCardInfo used_paytype_info;
    public ConfirmConfig cashdesk_show_conf = new ConfirmConfig();
    public ResultPageShowConf result_page_show_conf = new ResultPageShowConf();
    public MerchantInfo merchant_info = new MerchantInfo();
    public SecondaryConfirmInfo secondary_confirm_info = new SecondaryConfirmInfo();
    public PayTypeInfo paytype_info = new PayTypeInfo();
    public ProcessInfo process_info = new ProcessInfo();
    public TradeInfo trade_info = new TradeInfo();
    public UserInfo user_info = new UserInfo();
    public CreditPayInfo pay_info = new CreditPayInfo();
    public CJPayProtocolGroupContentsBean nopwd_guide_info = new CJPayProtocolGroupContentsBean();
    public int pwd_check_way = 0;
    public int show_no_pwd_button = 0;
    public boolean need_resign_card = false;
    public int show_no_pwd_confirm_page = 0;
    public CJPayTopRightBtnInfo top_right_btn_info = new CJPayTopRightBtnInfo();

    /**
     * Result page settings. Every count and time starts at 0 and every text at an empty string.
     */
    public static class ResultPageShowConf implements JsonBean {
        public int show_style = 0;
        public int remain_time = 0;
        public int third_remain_time = 0;
        public String success_desc = "";
        public String success_url = "";
        public String success_btn_desc = "";
        public int query_result_times = 0;
    }

    /**
     * Masked card number and phone plus the card id and bank name. Each starts as an empty string,
     * never null.
     */
    public static class BankCardInfo implements JsonBean {
        public String bank_card_id = "";
        public String card_no_mask = "";
        public String mobile_mask = "";
        public String bank_name = "";
    }

    /**
     * Confirm page settings. bio_open_guide and user_agreement are created eagerly, so they can be
     * read without a null check.
     */
    public static class ConfirmConfig implements JsonBean {
        public String confirm_btn_desc = "";
        public UserAgreement user_agreement = new UserAgreement();
        public boolean whether_show_left_time = false;
        public long left_time = 0;
        public int show_style = 0;
        public BioOpenGuide bio_open_guide = new BioOpenGuide();
    }

    /**
     * Returns true exactly when used_paytype_info is non-null. It does not look at whether the
     * card fields inside are empty.
     */
    public boolean userPayTypeInfoV2() {
        if (this.used_paytype_info != null) {
            return true;
        }
        return false;
    }
}
