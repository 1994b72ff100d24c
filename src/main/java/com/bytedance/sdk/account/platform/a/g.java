/*
 * Two calls: one starts an authorisation for a scope with a listener, and the other takes an
 * activity result's codes and intent.
 */
package com.bytedance.sdk.account.platform.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.bytedance.sdk.account.platform.b.a_2;

/** The QQ platform service. */
public interface g {
    void a(Activity activity, String scope, a_2 listener);

    void a(Context context, int requestCode, int resultCode, Intent data);
}
