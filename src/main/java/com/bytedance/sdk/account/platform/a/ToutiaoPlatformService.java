/*
 * Declares a single authorize call that takes an activity, a request and the listener for its
 * outcome.
 */
package com.bytedance.sdk.account.platform.a;

import android.app.Activity;
import com.bytedance.sdk.account.platform.b.a_2;

/** The Toutiao platform service. */
public interface ToutiaoPlatformService {
    void authorize(Activity activity, com.bytedance.sdk.account.platform.b.h request, a_2 listener);
}
