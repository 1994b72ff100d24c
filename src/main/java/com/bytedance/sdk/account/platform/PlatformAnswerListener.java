package com.bytedance.sdk.account.platform;

import android.os.Bundle;
import com.bytedance.sdk.account.platform.b.b_2;

/** A platform authorisation listener for one platform that only needs the platform's answer. */
public abstract class PlatformAnswerListener implements com.bytedance.sdk.account.platform.b.a_2 {
    protected final String platform;

    public PlatformAnswerListener(String platform) {
        this.platform = platform;
    }

    @Override
    public void a(Bundle result) {
        onAnswer(result);
    }

    @Override
    public void a(b_2 error) {
        onFailure(error);
    }

    public abstract void onAnswer(Bundle result);

    public abstract void onFailure(b_2 error);
}
