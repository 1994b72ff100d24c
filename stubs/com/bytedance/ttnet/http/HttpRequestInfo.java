// Stand-in for the network stack's per-request timing record (the network stack is not in this build).
package com.bytedance.ttnet.http;

public class HttpRequestInfo extends com.bytedance.frameworks.baselib.network.http.a_2 {
}
