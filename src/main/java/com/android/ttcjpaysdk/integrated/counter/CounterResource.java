/*
 * Holds the integrated counter's resource IDs, grouped by kind (views, drawables, colours, strings
 * and a style), as constants taken from this module's R class. Screens look resources up through
 * these holders, so renaming a resource means updating the matching field here. Most fields copy
 * the resource's own name. Some use shorter role names, such as loading_dot_normal, outer_pay_bg,
 * dialog_primary_text and default_error_msg, and pointing those at a different resource changes
 * every view that uses them.
 */
package com.android.ttcjpaysdk.integrated.counter;

/** The counter's resources by kind, for the views that look them up through this holder. */
public final class CounterResource {
    /**
     * The private constructor allows no instances; only the static nested holders are used.
     */
    private CounterResource() {
    }

    /**
     * View IDs in the counter layouts; each field has the same name as its R.id entry.
     */
    public static final class CounterId {
        public static final int cj_pay_back_view = R.id.cj_pay_back_view;
        public static final int cj_pay_detail_info = R.id.cj_pay_detail_info;
        public static final int cj_pay_loading_layout = R.id.cj_pay_loading_layout;
        public static final int cj_pay_loading_outer_layout = R.id.cj_pay_loading_outer_layout;
        public static final int cj_pay_middle_title = R.id.cj_pay_middle_title;
        public static final int cj_pay_payment_complete_root_view = R.id.cj_pay_payment_complete_root_view;
        public static final int cj_pay_status_button = R.id.cj_pay_status_button;
        public static final int cj_pay_status_button_shadow = R.id.cj_pay_status_button_shadow;
        public static final int cj_pay_status_icon = R.id.cj_pay_status_icon;
        public static final int cj_pay_status_icon_layout = R.id.cj_pay_status_icon_layout;
        public static final int cj_pay_status_layout = R.id.cj_pay_status_layout;
        public static final int cj_pay_status_view = R.id.cj_pay_status_view;
        public static final int cj_pay_total_unit = R.id.cj_pay_total_unit;
        public static final int cj_pay_total_value = R.id.cj_pay_total_value;
        /**
         * The brand header: an avatar, a name and a loading row that holds three dot views.
         */
        public static final int brand_info_layout = R.id.brand_info_layout;
        public static final int brand_avatar_iv = R.id.brand_avatar_iv;
        public static final int brand_name_tv = R.id.brand_name_tv;
        public static final int brand_loading_layout = R.id.brand_loading_layout;
        public static final int dy_brand_loading_dot_iv1 = R.id.dy_brand_loading_dot_iv1;
        public static final int dy_brand_loading_dot_iv2 = R.id.dy_brand_loading_dot_iv2;
        public static final int dy_brand_loading_dot_iv3 = R.id.dy_brand_loading_dot_iv3;
    }

    /**
     * Drawables, including one status icon for each result (failed, processing, succeed and
     * timeout) and a loading animation.
     */
    public static final class CounterDrawable {
        public static final int cj_pay_back_icon = R.drawable.cj_pay_back_icon;
        public static final int cj_pay_button_background = R.drawable.cj_pay_button_background;
        public static final int cj_pay_status_failed_icon = R.drawable.cj_pay_status_failed_icon;
        public static final int cj_pay_status_loading_animation = R.drawable.cj_pay_status_loading_animation;
        public static final int cj_pay_status_processing_icon = R.drawable.cj_pay_status_processing_icon;
        public static final int cj_pay_status_succeed_icon = R.drawable.cj_pay_status_succeed_icon;
        public static final int cj_pay_status_timeout_icon = R.drawable.cj_pay_status_timeout_icon;
        /**
         * These field names drop the cj_pay_ prefix of their resources, so search for the R names
         * (for example cj_pay_loading_dot_normal) when renaming.
         */
        public static final int loading_dot_normal = R.drawable.cj_pay_loading_dot_normal;
        public static final int loading_dot_selected = R.drawable.cj_pay_loading_dot_selected;
    }

    /**
     * Colours; the first five fields share their resources' names.
     */
    public static final class CounterColor {
        public static final int cj_pay_button_text_color = R.color.cj_pay_button_text_color;
        public static final int cj_pay_detail_info_color = R.color.cj_pay_detail_info_color;
        public static final int cj_pay_status_background = R.color.cj_pay_status_background;
        public static final int cj_pay_status_desc_color = R.color.cj_pay_status_desc_color;
        public static final int cj_pay_status_succeed_background = R.color.cj_pay_status_succeed_background;
        /**
         * outer_pay_bg points at cj_pay_outer_counter_background.
         */
        public static final int outer_pay_bg = R.color.cj_pay_outer_counter_background;
        /**
         * dialog_primary_text is the dialog's left button text colour, and dialog_secondary_text
         * is the general dialog button text colour.
         */
        public static final int dialog_primary_text = R.color.cj_pay_dialog_left_button_text;
        public static final int dialog_secondary_text = R.color.cj_pay_dialog_button_text;
    }

    /**
     * Strings, including one status text for each result and a default title.
     */
    public static final class CounterString {
        public static final int cj_pay_integrated_button_text = R.string.cj_pay_integrated_button_text;
        public static final int cj_pay_integrated_default_title = R.string.cj_pay_integrated_default_title;
        public static final int cj_pay_integrated_failed = R.string.cj_pay_integrated_failed;
        public static final int cj_pay_integrated_other_status = R.string.cj_pay_integrated_other_status;
        public static final int cj_pay_integrated_processing = R.string.cj_pay_integrated_processing;
        public static final int cj_pay_integrated_succeed = R.string.cj_pay_integrated_succeed;
        public static final int cj_pay_integrated_timeout = R.string.cj_pay_integrated_timeout;
        /**
         * Names the same string resource, cj_pay_network_error, as
         * UiResourceIds.Strings.requestFailed, so editing that string changes both.
         */
        public static final int default_error_msg = R.string.cj_pay_network_error;
        /**
         * Points at the common dialog's confirm text.
         */
        public static final int dialog_confirm = R.string.cj_pay_common_dialog_confirm;
    }

    /**
     * The counter's dialogs use CJ_Pay_Outer_Dialog, not the base module's
     * CJ_Pay_Default_Dialog_Theme.
     */
    public static final class CounterStyle {
        public static final int common_dialog = R.style.CJ_Pay_Outer_Dialog;
    }
}
