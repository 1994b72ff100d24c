// Stand-in for the TTNet SDK's generic request API (the SDK is not in this build).
package com.bytedance.ttnet;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.c.ac;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.l;
import com.bytedance.retrofit2.c.m;
import com.bytedance.retrofit2.c.t;
import com.bytedance.retrofit2.client.Header;

import java.util.List;
import java.util.Map;

public interface INetworkApi {
    /** POST to relativePath under the base URL, with query, header map and header list; extraInfo unused. */
    @t
    b_2<String> doPost(int maxLength, @ag String relativePath, @ac Map<String, String> queries,
                       @l Map<String, String> headers, @m List<Header> headerList, Object extraInfo);
}
