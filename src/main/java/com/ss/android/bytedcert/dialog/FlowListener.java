/*
 * Declares callbacks for cancelling and for starting a flow from an Activity.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;

public interface FlowListener {
    void onCancel();

    void startFlow(Activity activity, String flow, String biztoken, int requestCode);
}
