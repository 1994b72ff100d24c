package com.bytedance.sdk.account.platform.b;

import android.os.Bundle;

/** Hears the outcome of a platform authorisation. */
public interface a_2 {
    void a(Bundle result);

    void a(b_2 error);
}
