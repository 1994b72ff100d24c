// Stand-in for the app network stack's per-request settings (the network stack is not in this build).
package com.bytedance.ttnet.c;

public class d_2 extends com.bytedance.frameworks.baselib.network.http.b_2 {
    /** Connect, read and write timeouts in milliseconds; 0 keeps the client's. */
    public long c;
    public long d;
    public long e;
    /** Whether the common query parameters are added. */
    public boolean q = true;
}
