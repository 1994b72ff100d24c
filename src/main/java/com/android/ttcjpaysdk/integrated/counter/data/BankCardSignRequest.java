/*
 * Request bean that pairs a bank card id with process and risk info, and presets method so callers
 * need not fill it.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

public class BankCardSignRequest implements JsonBean {
    public String bank_card_id;
    public String method = "cashdesk.sdk.user.cardsign";
    public ProcessInfo process_info;
    public IdentityRiskInfo risk_info;
}
