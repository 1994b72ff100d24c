package com.bytedance.sdk.account.platform;

import android.os.Bundle;
import com.bytedance.sdk.account.platform.b.b_2;

/** A platform authorisation listener for one platform that only needs the platform's answer. */
public abstract class a_2 implements com.bytedance.sdk.account.platform.b.a_2 {
    protected final String platform;

    public a_2(String platform) {
        this.platform = platform;
    }

    @Override
    public void a(Bundle result) {
        b(result);
    }

    @Override
    public void a(b_2 error) {
        b(error);
    }

    public abstract void b(Bundle result);

    public abstract void b(b_2 error);
}
