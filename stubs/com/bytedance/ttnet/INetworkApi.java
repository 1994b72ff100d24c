// Stand-in for the TTNet SDK's generic request API (the SDK is not in this build).
package com.bytedance.ttnet;

import com.bytedance.retrofit2.c.aa;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.l;
import com.bytedance.retrofit2.c.m;
import com.bytedance.retrofit2.c.t;
import com.bytedance.retrofit2.b.b_2;

import java.util.List;
import java.util.Map;

public interface INetworkApi {
    /** POST to relativePath under the base URL, with query, header map and header list; extraInfo unused. */
    @t
    com.bytedance.retrofit2.b_2<String> doPost(int maxLength, @ag String relativePath, @aa Map<String, String> queries,
                       @m Map<String, String> headers, @l List<b_2> headerList, Object extraInfo);
}
