package com.ss.android.update;

/**
 * The update dialogs' resource ids, by the names the dialogs use.
 */
final class ResIds {
    private ResIds() {
    }

    static final class LayoutIds {
        static final int baseUpdateDialog = R.layout.base_update_dialog;
        static final int updateLine = R.layout.update_line;
        static final int update_dialog = R.layout.update_dialog;
        static final int upgradeDialog = R.layout.upgrade_dialog;
    }

    static final class StringIds {
        static final int force_update_message = R.string.force_update_message;
        static final int install_now = R.string.install_now;
        static final int progress_format = R.string.progress_format;
        static final int update_message = R.string.update_message;
        static final int update_now = R.string.update_now;
        static final int update_started_toast = R.string.update_started_toast;
    }

    static final class DrawableIds {
        static final int dialogBackground = R.drawable.upgrade_dialog_background;
        static final int dialog_background = R.drawable.dialog_background;
    }

    static final class StyleIds {
        static final int dialog_animation = R.style.dialog_animation;
    }

    static final class ViewIds {
        static final int auto_upgrade_checkbox = R.id.auto_upgrade_checkbox;
        static final int auto_upgrade_hint = R.id.auto_upgrade_hint;
        static final int change_log_container = R.id.change_log_container;
        static final int close = R.id.close;
        static final int content = R.id.update_content;
        static final int dialog_root = R.id.dialog_root;
        static final int downloadButton = R.id.downloadButton;
        static final int downloadButtonView = R.id.downloadButtonView;
        static final int icon_view = R.id.icon_view;
        static final int laterButton = R.id.laterButton;
        static final int lineText = R.id.lineText;
        static final int lottie_view = R.id.lottie_view;
        static final int message_text = R.id.message_text;
        static final int note = R.id.note;
        static final int permission_text = R.id.permission_text;
        static final int permission_view = R.id.permission_view;
        static final int progressLayout = R.id.progressLayout;
        static final int progressText = R.id.progressText;
        static final int progress_bar = R.id.progress_bar;
        static final int progress_text = R.id.progress_text;
        static final int retryText = R.id.retryText;
        static final int subtitle = R.id.subtitle;
        static final int subtitle_text = R.id.subtitle_text;
        static final int title = R.id.update_title;
        static final int title_text = R.id.title_text;
        static final int updateButtonContainer = R.id.updateButtonContainer;
        static final int upgradeClose = R.id.upgradeClose;
        static final int upgradeLineContainer = R.id.upgradeLineContainer;
        static final int upgradeMessage = R.id.upgradeMessage;
    }
}
