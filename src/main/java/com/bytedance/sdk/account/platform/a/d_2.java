package com.bytedance.sdk.account.platform.a;

import android.app.Activity;
import com.bytedance.sdk.account.platform.b.a_2;
import com.bytedance.sdk.account.platform.b.h;

/** The Douyin platform service. */
public interface d_2 {
    /** Whether the Douyin app can answer an authorisation. */
    boolean a(Activity activity, boolean checkVersion);

    void a(Activity activity, h request, a_2 listener);

    /** Drops the pending listener. */
    void a();
}
