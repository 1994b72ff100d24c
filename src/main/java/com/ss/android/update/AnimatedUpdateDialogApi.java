package com.ss.android.update;

/**
 * What the update service needs of an update dialog.
 */
interface AnimatedUpdateDialogApi {
    void showUpdate();

    boolean isDialogShowing();
}
