package com.ss.android.update;

/**
 * What the update service needs of an update dialog.
 */
interface UpdateDialogApi2 {
    void showUpdate();

    boolean isDialogShowing();
}
