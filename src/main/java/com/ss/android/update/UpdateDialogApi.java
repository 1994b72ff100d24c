package com.ss.android.update;

/**
 * What the update service needs of the simple upgrade dialog.
 */
interface UpdateDialogApi {
    void showDialog(int mode);

    boolean isDialogShowing();
}
