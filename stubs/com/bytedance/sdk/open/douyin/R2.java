// Stand-in for the Douyin open SDK's resource id holder: names its resources in this app's res.
package com.bytedance.sdk.open.douyin;

public final class R2 {
    private R2() {
    }

    public static final class IdRes {
        public static final int statusView = R.id.douyin_status_view;
        public static final int webContainer = R.id.douyin_web_container;
        public static final int navBar = R.id.douyin_nav_bar;
        public static final int ivBack = R.id.douyin_iv_back;
        public static final int tvTitle = R.id.douyin_tv_title;
        public static final int statusBar = R.id.douyin_status_bar;
        public static final int tvAgreement = R.id.douyin_privacy_agreement;
        public static final int btnAgree = R.id.douyin_privacy_agree;
        public static final int btnDisagree = R.id.douyin_privacy_disagree;
    }

    public static final class ColorRes {
        public static final int light = R.color.douyin_light;
        public static final int dark = R.color.douyin_dark;
        public static final int agreementText = R.color.douyin_agreement_text;
        public static final int agreementLink = R.color.douyin_agreement_link;
    }

    public static final class DrawableRes {
        public static final int icBack = R.drawable.douyin_ic_back;
    }

    public static final class LayoutRes {
        public static final int activityWebView = R.layout.douyin_activity_web_view;
        public static final int dialogAuthPrivacy = R.layout.douyin_dialog_auth_privacy;
    }

    public static final class StyleRes {
        public static final int privacyDialog = R.style.DouyinPrivacyDialog;
    }
}
