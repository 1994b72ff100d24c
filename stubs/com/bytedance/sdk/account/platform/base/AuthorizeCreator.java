// Stand-in for the platform auth SDK's service factory.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

public interface AuthorizeCreator<T> {
    T createService(Context context);
}
