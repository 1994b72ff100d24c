package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/**
 * One offer row of a retain dialog: an amount (or, with left_msg_type 2, a text) on the left and
 * its description on the right; voucher_type 1 is the offer now, 2 the next one.
 */
public class RetainMessageInfo implements JsonBean {
    public String top_left_msg = "";
    public String left_msg = "";
    public int left_msg_type;
    public String right_msg = "";
    public int voucher_type;
}
