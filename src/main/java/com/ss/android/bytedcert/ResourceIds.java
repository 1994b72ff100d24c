/*
 * Gathers the verification screens' Android resource ids into nested holder classes by resource
 * type, and callers reach an id as ResourceIds.X.y. Every field copies one entry of R. Some field
 * names are camelCase where the resource is snake_case, as loadingBackground for
 * R.drawable.loading_background. The lowercase classes color and styleable follow R's own nested
 * class names.
 */
package com.ss.android.bytedcert;

/**
 * Resource ids of the verification screens, grouped by kind; each names the resource of the same name.
 */
public final class ResourceIds {
    /**
     * Private constructor: the class is only a namespace of nested holders and is never
     * instantiated.
     */
    private ResourceIds() {
    }

    /**
     * Animation ids from R.anim, named in camelCase against the snake_case resources, as
     * fragmentEnter for fragment_enter.
     */
    public static final class AnimRes {
        public static final int fragmentEnter = R.anim.fragment_enter;
        public static final int fragmentExit = R.anim.fragment_exit;
        public static final int fragmentReplaceEnter = R.anim.fragment_replace_enter;
    }

    /**
     * String-array ids; each field keeps its resource's name unchanged.
     */
    public static final class ArrayIds {
        public static final int faceQualityTips = R.array.faceQualityTips;
        public static final int reflection_action_prompts = R.array.reflection_action_prompts;
        public static final int video_liveness_prompts = R.array.video_liveness_prompts;
    }

    /**
     * Drawable ids; loadingBackground is renamed to camelCase, while retake_button_dark_background
     * keeps its resource name.
     */
    public static final class DrawableRes {
        public static final int loadingBackground = R.drawable.loading_background;
        public static final int retake_button_dark_background = R.drawable.retake_button_dark_background;
    }

    /**
     * View ids from R.id. Each field name equals its id name exactly, mixing camelCase and
     * snake_case as the ids themselves do.
     */
    public static final class IdRes {
        public static final int back_button = R.id.back_button;
        public static final int back_icon = R.id.back_icon;
        public static final int bottom_bar = R.id.bottom_bar;
        public static final int cancelButton = R.id.cancelButton;
        public static final int closeButton = R.id.closeButton;
        public static final int control_panel = R.id.control_panel;
        public static final int count_down_button = R.id.count_down_button;
        public static final int cover_image = R.id.cover_image;
        public static final int current_time_text = R.id.current_time_text;
        public static final int duration_text = R.id.duration_text;
        public static final int fragmentContainer = R.id.fragmentContainer;
        public static final int hint = R.id.hint;
        public static final int hint_text = R.id.hint_text;
        public static final int indicator_view = R.id.indicator_view;
        public static final int liveness_code_text = R.id.liveness_code_text;
        public static final int liveness_prompt_text = R.id.liveness_prompt_text;
        /**
         * R.id.loadingTitle is a view id, distinct from the string of the same name in StringIds;
         * the two values are different resources and are not interchangeable.
         */
        public static final int loadingTitle = R.id.loadingTitle;
        public static final int message = R.id.message;
        public static final int negativeButton = R.id.negativeButton;
        public static final int ocr_album_link = R.id.ocr_album_link;
        public static final int ocr_camera_preview = R.id.ocr_camera_preview;
        public static final int ocr_capture_button = R.id.ocr_capture_button;
        public static final int ocr_close_button = R.id.ocr_close_button;
        public static final int ocr_hint_text = R.id.ocr_hint_text;
        public static final int pickButton = R.id.pickButton;
        public static final int play_area = R.id.play_area;
        public static final int play_icon = R.id.play_icon;
        public static final int positiveButton = R.id.positiveButton;
        public static final int progressBar = R.id.progressBar;
        public static final int prompt_text = R.id.prompt_text;
        public static final int retake_button = R.id.retake_button;
        public static final int seek_bar = R.id.seek_bar;
        /**
         * The three step icons and step texts are listed alphabetically, so one, three, two; the
         * order here has no effect on their values.
         */
        public static final int step_icon_one = R.id.step_icon_one;
        public static final int step_icon_three = R.id.step_icon_three;
        public static final int step_icon_two = R.id.step_icon_two;
        public static final int step_text_one = R.id.step_text_one;
        public static final int step_text_three = R.id.step_text_three;
        public static final int step_text_two = R.id.step_text_two;
        public static final int submit_button = R.id.submit_button;
        public static final int takePhotoButton = R.id.takePhotoButton;
        public static final int title_text = R.id.title_text;
        public static final int top_bar = R.id.top_bar;
        public static final int video_view = R.id.video_view;
        public static final int web_root = R.id.web_root;
        public static final int web_view = R.id.web_view;
    }

    /**
     * Layout ids from R.layout. Some fields are camelCase renames, as activityVideoUpload for
     * activity_video_upload and infoDialog for info_dialog, while others keep the resource name.
     */
    public static final class LayoutRes {
        public static final int activityVideoUpload = R.layout.activity_video_upload;
        public static final int activity_new_page = R.layout.activity_new_page;
        public static final int activity_sdk_web = R.layout.activity_sdk_web;
        public static final int fragment_video = R.layout.fragment_video;
        public static final int infoDialog = R.layout.info_dialog;
        public static final int loadingDialog = R.layout.loading_dialog;
        public static final int messageDialog = R.layout.message_dialog;
        public static final int ocr_manual_activity = R.layout.ocr_manual_activity;
        public static final int pickPhotoDialog = R.layout.pick_photo_dialog;
    }

    /**
     * String ids from R.string used for prompts, titles and error texts; each field name equals
     * its resource name.
     */
    public static final class StringIds {
        /**
         * defaultErrorMessage, default_error_message and errorDefault are three separate string
         * resources, so changing which one a screen uses changes the text it shows.
         */
        public static final int defaultErrorMessage = R.string.defaultErrorMessage;
        public static final int default_dialog_message = R.string.default_dialog_message;
        public static final int default_error_message = R.string.default_error_message;
        public static final int errorDefault = R.string.errorDefault;
        public static final int errorDetail2 = R.string.errorDetail2;
        public static final int errorDetail3 = R.string.errorDetail3;
        public static final int errorDetailDetect = R.string.errorDetailDetect;
        public static final int errorDetailVerify = R.string.errorDetailVerify;
        /**
         * The numbers in errorMessage1003 through errorMessage4003 match the codes of
         * CertConstants.CertErrorCodes E1003, E3000, E3002, E3006, E3007 and E4003, without the
         * minus sign.
         */
        public static final int errorMessage1003 = R.string.errorMessage1003;
        public static final int errorMessage3000 = R.string.errorMessage3000;
        public static final int errorMessage3002 = R.string.errorMessage3002;
        public static final int errorMessage3006 = R.string.errorMessage3006;
        public static final int errorMessage3007 = R.string.errorMessage3007;
        public static final int errorMessage4003 = R.string.errorMessage4003;
        public static final int errorTitle2 = R.string.errorTitle2;
        public static final int errorTitle3 = R.string.errorTitle3;
        public static final int exitButton = R.string.exitButton;
        public static final int faceCompareFailed = R.string.faceCompareFailed;
        public static final int liveness_fail_tip = R.string.liveness_fail_tip;
        public static final int liveness_failed_message = R.string.liveness_failed_message;
        public static final int liveness_rejected_message = R.string.liveness_rejected_message;
        public static final int liveness_timeout_tip = R.string.liveness_timeout_tip;
        /**
         * Same name as IdRes.loadingTitle, but an R.string id, so the two hold different values.
         */
        public static final int loadingTitle = R.string.loadingTitle;
        public static final int ocr_album_link_text = R.string.ocr_album_link_text;
        public static final int ocr_error_quit = R.string.ocr_error_quit;
        public static final int ocr_error_retry = R.string.ocr_error_retry;
        public static final int ocr_error_title = R.string.ocr_error_title;
        public static final int ocr_front_hint = R.string.ocr_front_hint;
        public static final int recordFailed = R.string.recordFailed;
        public static final int reflection_color_tip = R.string.reflection_color_tip;
        public static final int reflection_default_tip = R.string.reflection_default_tip;
        public static final int retryButton = R.string.retryButton;
        public static final int video_liveness_default_tip = R.string.video_liveness_default_tip;
        public static final int video_liveness_read_code = R.string.video_liveness_read_code;
        public static final int video_liveness_retry_message = R.string.video_liveness_retry_message;
        public static final int video_liveness_retry_title = R.string.video_liveness_retry_title;
        public static final int video_liveness_timeout_message = R.string.video_liveness_timeout_message;
        public static final int video_liveness_timeout_title = R.string.video_liveness_timeout_title;
    }

    /**
     * A second holder of R.string ids, separate from StringIds; a string can be reached through a
     * class only if it is listed there.
     */
    public static final class StringRes {
        public static final int detect = R.string.detect;
        public static final int upload_error = R.string.upload_error;
        public static final int upload_retry = R.string.upload_retry;
    }

    /**
     * Style ids from R.style, used for themes and animations of dialogs and windows.
     */
    public static final class StyleRes {
        public static final int dialogAnimation = R.style.dialogAnimation;
        public static final int dialogTheme = R.style.dialogTheme;
        public static final int loadingDialogTheme = R.style.loadingDialogTheme;
        public static final int windowAnimation = R.style.windowAnimation;
    }

    /**
     * Color ids; the lowercase class name follows R.color rather than the Res suffix of the other
     * holders.
     */
    public static final class color {
        public static final int rect_inside_background = R.color.rect_inside_background;
        public static final int scroll_text_play = R.color.scroll_text_play;
    }

    /**
     * Styleable entries for the CountDownButton custom attributes, following the layout of
     * R.styleable.
     */
    public static final class styleable {
        /**
         * An int array of attribute ids, the form passed to obtainStyledAttributes when reading
         * CountDownButton's attributes from XML.
         */
        public static final int[] CountDownButton = R.styleable.CountDownButton;
        /**
         * An index into the TypedArray that obtainStyledAttributes returns for CountDownButton,
         * not a resource id; for example, getColor on that array at this index reads
         * progressBgColor.
         */
        public static final int CountDownButton_progressBgColor = R.styleable.CountDownButton_progressBgColor;
        public static final int CountDownButton_progressColor = R.styleable.CountDownButton_progressColor;
    }
}
