// Stand-in for the platform auth SDK's authorisation callback.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public interface AuthorizeCallback {
    void onSuccess(Bundle result);

    void onError(AuthorizeErrorResponse error);
}
