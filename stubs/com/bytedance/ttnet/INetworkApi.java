// Stand-in for the TTNet SDK's generic request API (the SDK is not in this build).
package com.bytedance.ttnet;

import com.bytedance.retrofit2.c.aa;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.l;
import com.bytedance.retrofit2.c.m;
import com.bytedance.retrofit2.c.q;
import com.bytedance.retrofit2.c.t;
import com.bytedance.retrofit2.c.w;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.util.List;
import java.util.Map;

public interface INetworkApi {
    /** GET relativePath under the base URL, with query and header list; the flag and extraInfo unused. */
    com.bytedance.retrofit2.b_2<String> doGet(boolean addCommonParams, int maxLength, @ag String relativePath,
                       @aa Map<String, String> queries, @l List<? extends com.bytedance.retrofit2.b.b_2> headerList, Object extraInfo);

    /** POST to relativePath under the base URL, with query, header map and header list; extraInfo unused. */
    @t
    com.bytedance.retrofit2.b_2<String> doPost(int maxLength, @ag String relativePath, @aa Map<String, String> queries,
                       @m Map<String, String> headers, @l List<? extends com.bytedance.retrofit2.b.b_2> headerList, Object extraInfo);

    /** Multipart POST of the parts to relativePath under the base URL, with query and header list. */
    @t
    @q
    com.bytedance.retrofit2.b_2<String> postMultiPart(int maxLength, @ag String relativePath, @aa Map<String, String> queries,
                       @w Map<String, TypedOutput> parts, @l List<? extends com.bytedance.retrofit2.b.b_2> headerList);
}
