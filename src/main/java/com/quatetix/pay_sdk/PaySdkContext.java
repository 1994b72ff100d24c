/*
 * Holds one process-wide Context in a static field; getContext returns null until setContext runs.
 */
package com.quatetix.pay_sdk;

import android.content.Context;

public class PaySdkContext {
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }
}
