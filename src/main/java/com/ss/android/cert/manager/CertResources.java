/*
 * Gathers resource ids from the generated R class into named constants grouped by kind, so code
 * can use these names instead of the R fields.
 */
package com.ss.android.cert.manager;

public final class CertResources {

    /**
     * 对应R.java中  资源类型
     */
    public static final class StringResources {
        public static final int photoFailed = R.string.bytedcert_photo_failed;
        public static final int photoCannotHappened = R.string.bytedcert_photo_cannot_happened;
        public static final int photoImageResolutionLow = R.string.bytedcert_photo_image_resolution_low;
        public static final int scanNetworkError = R.string.bytedcert_scan_network_error;
        public static final int scanTipsAdded = R.string.bytedcert_scan_tips_added;
        public static final int scanTipsService = R.string.bytedcert_scan_tips_service;
    }

    /**
     * Layout resource ids, each copied from the matching R.layout field.
     */
    public static final class LayoutResources {
        public static final int cameraImageCancelDialog = R.layout.bytedcert_layout_camera_image_cancel_dialog;
        public static final int twoButtonsOneTextDialog = R.layout.bytedcert_layout_two_buttons_one_text_dialog;
    }

    /**
     * View ids, each copied from R.id. fragmentVerify comes from an R.id name that lacks the
     * bytedcert_ prefix the other two share.
     */
    public static final class IdResources {
        public static final int fragmentVerify = R.id.fragment_verify;
        public static final int uploading = R.id.bytedcert_uploading;
        public static final int verifiedSuccess = R.id.bytedcert_verified_success;
    }

}
