/*
 * One selectable pay type row: display texts, icons, colors, marks, status and account fields,
 * plus a nested PayTypeDetail. Every string starts empty and status starts at 0.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

import java.util.ArrayList;

public class PayTypeItem implements JsonBean {
    public String account_name = "";
    public String account_type = "";
    public String mark = "";
    public ArrayList<String> mark_array = new ArrayList<>();
    public String sub_title_color = "";
    public String tt_icon_url = "";
    public String tt_sub_title = "";
    public String tt_title = "";
    public String icon_url = "";
    public int status = 0;
    public String ptcode = "";
    public String account = "";
    public String title = "";
    public String sub_title = "";
    public String tips_msg = "";
    public String mobile_mask = "";
    /**
     * need_pwd is kept as a String, so callers compare its text rather than read a boolean.
     */
    public String need_pwd = "";
    public String tt_mark = "";
    public String tt_sub_title_icon = "";
    /**
     * Created eagerly, so paytype_item.paytype_info and its siblings can be reached without null
     * checks.
     */
    public PayTypeDetail paytype_item = new PayTypeDetail();
    public String paytype_item_info = "";
}
