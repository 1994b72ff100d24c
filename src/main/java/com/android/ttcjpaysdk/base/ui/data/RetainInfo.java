package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

import java.util.ArrayList;

/**
 * What the payment server offers to keep a payer who leaves the cashier. The old style is one text
 * with the highlighted part between '$' signs; the new style is a list of offer rows.
 */
public class RetainInfo implements JsonBean {
    public boolean show_retain_window;
    public String title = "";
    public String retain_button_text = "";
    public boolean show_choice_pwd_check_way;
    public String choice_pwd_check_way_title = "";
    public String retain_msg_text = "";
    public String retain_msg_bonus = "";
    public ArrayList<RetainMessageInfo> retain_msg_text_list = new ArrayList<>();
    public ArrayList<RetainMessageInfo> retain_msg_bonus_list = new ArrayList<>();
    public FeatureInfo feature_info;

    /** The new style sends offer rows. */
    public boolean isNewStyle() {
        return !retain_msg_text_list.isEmpty() || !retain_msg_bonus_list.isEmpty();
    }

    /** A feature offer (a product instead of a discount) comes with its own message. */
    public boolean isFeatureStyle() {
        return feature_info != null && !feature_info.getMsg().isEmpty();
    }
}
