/*
 * Gives the page bridge one place to name its user-facing texts. Each constant copies a string
 * resource id from the base module's R, so callers get an int that still has to be resolved
 * against a Context.
 */
package com.android.ttcjpaysdk.base.h5.res;

import com.android.ttcjpaysdk.base.R;

/** The texts the cashier's page bridge shows. */
public final class CJPayH5Strings {
    public static final int cj_pay_download_url_invalid = R.string.cj_pay_download_url_invalid;
    public static final int cj_pay_face_verify_title = R.string.cj_pay_face_verify_title;
    public static final int cj_pay_fingerprint_close_failed = R.string.cj_pay_fingerprint_close_failed;
    public static final int cj_pay_fingerprint_close_success = R.string.cj_pay_fingerprint_close_success;
    public static final int cj_pay_fingerprint_not_available = R.string.cj_pay_fingerprint_not_available;
    public static final int cj_pay_fingerprint_open_failed = R.string.cj_pay_fingerprint_open_failed;
    public static final int cj_pay_fingerprint_open_success = R.string.cj_pay_fingerprint_open_success;
    public static final int cj_pay_storage_permission_denied = R.string.cj_pay_storage_permission_denied;

    /**
     * The private constructor keeps the holder from being instantiated, so only its static ids are
     * ever used.
     */
    private CJPayH5Strings() {
    }
}
