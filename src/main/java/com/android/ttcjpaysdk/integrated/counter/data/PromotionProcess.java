package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

/**
 * create_time defaults to 0. The two string fields default to empty.
 */
public class PromotionProcess implements JsonBean {
    public long create_time;
    public String process_id = "";
    public String process_info = "";
}
