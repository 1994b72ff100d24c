/*
 * Request body for the cashdesk pay-confirm call, with the method name preset and `out_trade_no`
 * and `combine_type` starting as empty strings. It is serialized reflectively through
 * CJPayJsonParser as a CJPayObject.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class TradeConfirmBizContentParams implements CJPayObject{
	public String method = "cashdesk.sdk.pay.confirm";
	public String req_type;
	public String sms;
	public AccountInfo account_info;
	public String merchant_id;
	public String out_trade_no = "";//订单信息
	public String combine_type = "";
	public String pay_type;
	public String channel_pay_type;
	public ProcessInfo process_info;
	public String pay_flow_no;
	public int pay_amount;
	public int trade_amount;
	public CardItem card_item;
	public String trade_no;
	public RiskInfo risk_info;
	public String certificate_num_suffix;
	public SecureRequestParams secure_request_params;

	public OneTimePwd one_time_pwd;

	/**
	 * Returns null instead of a string when the parser yields no JSONObject.
	 */
	public String toJsonString() {
		JSONObject toJsonObject = CJPayJsonParser.toJsonObject(this);
		if (toJsonObject != null) {
			return  toJsonObject.toString();
		}
		
		return null;
	}

}
