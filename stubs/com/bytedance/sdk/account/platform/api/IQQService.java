// Stand-in for the platform auth SDK's QQ service interface.
package com.bytedance.sdk.account.platform.api;

import android.app.Activity;
import android.content.Intent;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;

public interface IQQService {
    CallbackHandler authorize(Activity activity, String scope, AuthorizeCallback callback);

    interface CallbackHandler {
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }
}
