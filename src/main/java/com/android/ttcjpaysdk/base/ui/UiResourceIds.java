/*
 * Holds the common cashier dialog's resource IDs as int constants taken from the R class and
 * grouped by kind: colours, a string, a style, layouts and view IDs. Callers reach each resource
 * through the nested holder for its kind.
 */
package com.android.ttcjpaysdk.base.ui;

/** The resources of the common cashier dialog. */
public final class UiResourceIds {
    /**
     * Text colours for the dialog's buttons, message and subtitle.
     */
    public static final class Colors {
        public static final int BUTTON_TEXT = R.color.cj_pay_common_dialog_button_text;
        public static final int CONTENT_TEXT = R.color.cj_pay_common_dialog_content_text;
        public static final int SUBTITLE_TEXT = R.color.cj_pay_common_dialog_subtitle_text;
    }

    /**
     * Points at the network error string resource.
     */
    public static final class Strings {
        public static final int requestFailed = R.string.cj_pay_network_error;
    }

    public static final class Styles {
        public static final int defaultStyle = R.style.CJ_Pay_Default_Dialog_Theme;
    }

    /**
     * Two layout resources for the same common dialog.
     */
    public static final class Layouts {
        public static final int COMMON_DIALOG = R.layout.cj_pay_common_dialog_layout;
        public static final int COMMON_DIALOG_EN = R.layout.cj_pay_common_dialog_layout_en;
    }

    /**
     * Views inside the dialog layout: the title, message and subtitle, the three buttons and the
     * divider between the buttons.
     */
    public static final class Ids {
        public static final int TITLE = R.id.cj_pay_common_dialog_title;
        public static final int MESSAGE = R.id.cj_pay_common_dialog_message;
        public static final int SUBTITLE = R.id.cj_pay_common_dialog_subtitle;
        public static final int POSITIVE_BUTTON = R.id.cj_pay_common_dialog_positive;
        public static final int NEGATIVE_BUTTON = R.id.cj_pay_common_dialog_negative;
        public static final int NEUTRAL_BUTTON = R.id.cj_pay_common_dialog_neutral;
        public static final int BUTTON_DIVIDER = R.id.cj_pay_common_dialog_button_divider;
    }
}
