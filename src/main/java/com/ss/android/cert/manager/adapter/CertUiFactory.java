package com.ss.android.cert.manager.adapter;

import android.app.Activity;
import android.content.Context;

/**
 * Lets the host supply its own loading dialogs.
 */
public interface CertUiFactory {
    LoadingView createLoading(Context context, String title);

    CertParams createDialog(Activity activity, String message);
}
