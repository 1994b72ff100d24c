// Stand-in for the account SDK's plain path requester: posts to a path of the pass host.
package com.bytedance.sdk.account.e;

import com.bytedance.sdk.account.a.d.c_2;
import java.util.Map;

public final class n {
    private static final n INSTANCE = new n();

    public static n a() {
        return INSTANCE;
    }

    /** Posts the params to the path; the answer's data object arrives in c_2.x. */
    public void a(String path, Map<String, String> params, com.bytedance.sdk.account.d_2 callback) {
        AccountNet.post(path, params, new c_2(), (response, data) -> {
            response.x = data;
            AccountNet.<c_2>to(callback).done(response, data);
        });
    }
}
