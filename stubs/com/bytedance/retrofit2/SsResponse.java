// Stand-in for the TTNet Retrofit SDK's named response (the obfuscated face is aa): raw response, headers, body.
package com.bytedance.retrofit2;

import java.util.List;

public interface SsResponse<T> {
    /** The raw response: getUrl(), getStatus(). */
    com.bytedance.retrofit2.b.d_2 raw();

    List<com.bytedance.retrofit2.client.Header> headers();

    T body();
}
