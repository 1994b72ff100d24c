/*
 * Lets the video fragments drive their host activity: switch between recording and playback, show
 * dialogs and hints, count retries, and end the flow with a response.
 */
package com.ss.android.bytedcert.activities;

import com.ss.android.bytedcert.net.NetResponse;

public interface VideoUploadCallback {

    void showDefaultErrorMessage();

    void restartFlow();

    void finishWithResult(NetResponse response);

    void showFragment(String fragmentTag, int type);

    void showDialog(final String message, final String firstText, final String secondText,
            final com.ss.android.bytedcert.dialog.CertDialog.Listener listener);

    void resetRecordFragment();

    void incrementVideoRetry();

    void incrementUploadRetry();

    void showRecordHint(String msg);

}
