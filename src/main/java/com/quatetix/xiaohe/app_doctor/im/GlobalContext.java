/*
 * Keeps one static Context for the im package; getContext returns null until setContext is called.
 */
package com.quatetix.xiaohe.app_doctor.im;

import android.content.Context;

public class GlobalContext {
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    public static void setContext(Context context) {
        mContext = context;
    }
}
