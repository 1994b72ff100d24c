package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;

/** The host's own dialog that it lays over the cashier when an order can no longer be paid. */
public interface IBlockDialog {
    void showBlockDialog(Activity activity, boolean cancelable, Runnable onDismiss);
}
