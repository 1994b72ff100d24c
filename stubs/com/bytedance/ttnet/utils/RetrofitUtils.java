// Stand-in for the TTNet SDK's named RetrofitUtils (the obfuscated face is com.bytedance.ttnet.g.d_2).
package com.bytedance.ttnet.utils;

import com.bytedance.ttnet.g.d_2;

public final class RetrofitUtils {
    private RetrofitUtils() {
    }

    public static <S> S createSsService(String baseUrl, Class<S> service) {
        return d_2.a(baseUrl, service);
    }
}
