/*
 * Describes the cashier desk setup: display config, merchant, a metrics JSON object, the available
 * pay type items with an ordering of their codes, trade info and a show count. Every nested object
 * and list is created up front, in a field initializer or the constructor. A fresh instance
 * therefore has no null sub-objects until a parser or caller replaces them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonBean;

import java.util.ArrayList;

import org.json.JSONObject;

public class CashDeskInfo implements JsonBean {
    public CashDeskShowConf cashdesk_show_conf;
    public MerchantInfo merchant_info;
    public JSONObject fe_metrics;
    /**
     * An empty string, not null, means no default pay type code, so test it with isEmpty rather
     * than a null check.
     */
    public String default_ptcode = "";
    public ArrayList<PayTypeItem> paytype_items = new ArrayList<>();
    public ArrayList<String> sorted_ptcodes = new ArrayList<>();
    public TradeInfo trade_info = new TradeInfo();
    public int show_num;

    /**
     * Display settings. The three nested beans are built eagerly, and the booleans and
     * query_result_time_s start at false or 0.
     */
    public static class CashDeskShowConf implements JsonBean {
        public int show_style;
        public String half_screen_upper_msg;
        public long remain_time_s;
        public long left_time_s;
        public String confirm_btn_desc;
        public boolean whether_show_left_time = false;
        public int result_page_show_style;
        public int query_result_time_s = 0;
        public ThemeInfo theme = new ThemeInfo();
        public PopupInfo popup_info = new PopupInfo();
        public HelpInfo help_info = new HelpInfo();
        public boolean is_show_discount_price = false;
    }

    public static class HelpInfo implements JsonBean {
        public boolean show_help;
        public String content;
        public String tel;
        public String qq;
    }

    public static class ThemeInfo implements JsonBean {
        public String pay_type_mark_style;
        public String pay_type_mark_shape;
        public String pay_type_msg_color;
        public String button_color;
        public String trade_name_color;
        public String pay_type_mark_color;
        public String font_color;
        public String button_shape;
        public String amount_color;
    }

    /**
     * Fills the three fields that have no initializer, so every object field of a new instance
     * starts non-null.
     */
    public CashDeskInfo() {
        this.cashdesk_show_conf = new CashDeskShowConf();
        this.merchant_info = new MerchantInfo();
        this.fe_metrics = new JSONObject();
    }
}
