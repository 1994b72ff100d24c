// Stand-in for the platform auth SDK's authorisation callback.
package com.bytedance.sdk.account.platform.base;

import android.os.Bundle;

public interface AuthorizeCallback extends com.bytedance.sdk.account.platform.b.a_2 {
    void onSuccess(Bundle result);

    void onError(AuthorizeErrorResponse error);

    /** It is also the tree's platform listener (b.a_2). */
    @Override
    default void a(Bundle result) {
        onSuccess(result);
    }

    @Override
    default void a(com.bytedance.sdk.account.platform.b.b_2 error) {
        onError(error);
    }
}
