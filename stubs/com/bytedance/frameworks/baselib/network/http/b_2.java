// Stand-in for the network library's per-request extra info (base of the stack's request settings), under the caller's obfuscated name.
package com.bytedance.frameworks.baselib.network.http;

public class b_2 {
    /** Whether the request takes the app's own cookie handling. */
    public boolean u;
}
