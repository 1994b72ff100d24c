// Stand-in for the identity-verification SDK's dialog and file-name helpers (the SDK is not in this build).
package com.ss.android.bytedcert.utils;

import com.ss.android.bytedcert.dialog.LoadingPresenter;
import com.ss.android.cert.manager.adapter.CertParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class FileNameUtils {
    private FileNameUtils() {
    }

    public static void show(CertParams dialog) {
        if (dialog != null) {
            dialog.show();
        }
    }

    public static void dismiss(CertParams dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void setupFileNames(CertParams dialog) {
        show(dialog);
    }

    public static void prepare(CertParams dialog) {
        show(dialog);
    }

    public static void cleanupFileNames(CertParams dialog) {
        dismiss(dialog);
    }

    public static void finish(CertParams dialog) {
        dismiss(dialog);
    }

    public static void showDialog(LoadingPresenter dialog) {
        show(dialog);
    }

    public static void dismissDialog(LoadingPresenter dialog) {
        dismiss(dialog);
    }

    public static String getTimeName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static String generateName() {
        return UUID.randomUUID().toString();
    }
}
