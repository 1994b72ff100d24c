// Stand-in for the platform auth SDK's service initialiser.
package com.bytedance.sdk.account.platform.base;

import android.content.Context;

public interface AuthorizeIniter<T> {
    void init(Context context);
}
