// Stand-in for the carrier one-key login SDK (a sign-in service): no carrier, so requests answer an error.
package com.bytedance.sdk.account.platform.onekey;

import android.content.Context;
import com.bytedance.sdk.account.platform.a.f_2;
import com.bytedance.sdk.account.platform.b.a_2;
import com.bytedance.sdk.account.platform.b.b_2;
import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.bytedance.sdk.account.platform.base.AuthorizeIniter;

public class OnekeyLoginServiceIniter implements AuthorizeIniter<f_2> {
    private final OnekeyLoginConfig config;

    public OnekeyLoginServiceIniter(OnekeyLoginConfig config) {
        this.config = config;
    }

    /** No carrier here: the service answers every request with an error. */
    @Override
    public void init(Context context) {
        AuthorizeFramework.registerService(f_2.class, new com.bytedance.sdk.account.platform.api.IOnekeyLoginService() {
            @Override
            public void a(a_2 listener) {
                listener.a(new b_2(false, "-1", "one-key login is not available", null));
            }

            @Override
            public void b(a_2 listener) {
                listener.a(new b_2(false, "-1", "one-key login is not available", null));
            }

            @Override
            public String a() {
                return "";
            }
        });
    }
}
