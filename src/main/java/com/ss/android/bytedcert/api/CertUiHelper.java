/*
 * Declares UI hooks that an implementation supplies: show and dismiss progress on an Activity,
 * show a conclusion with its CertParams, and check permission given a CertResultHolder.
 */
package com.ss.android.bytedcert.api;

import android.app.Activity;
import android.content.Context;

import com.ss.android.bytedcert.model.CertParams;
import com.ss.android.bytedcert.callback.CertResultHolder;

public interface CertUiHelper {
    void showProgress(Activity activity);

    void showResult(Activity activity, String conclusion, CertParams params);

    boolean checkPermission(Context context, CertResultHolder holder);

    void dismissProgress(Activity activity);
}
