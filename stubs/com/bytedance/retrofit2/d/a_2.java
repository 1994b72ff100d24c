// Stand-in for the TTNet Retrofit SDK's Interceptor, under the caller's obfuscated name.
package com.bytedance.retrofit2.d;

import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b.c_2;

/** Sees each request on its way out and may replace it or its answer. */
public interface a_2 {
    aa<?> intercept(a_3 chain) throws Exception;

    /** The chain: a() the request, a(request) hands it to the next interceptor. */
    interface a_3 {
        c_2 a();

        aa<?> a(c_2 request) throws Exception;
    }
}
