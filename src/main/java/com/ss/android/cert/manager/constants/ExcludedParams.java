package com.ss.android.cert.manager.constants;

/**
 * Query parameters that a file upload sends in the URL only, not again in the form.
 */
public class ExcludedParams {
    public static final String[] excludedParams = {"ticket", "scene", "mode", "cert_app_id"};
}
