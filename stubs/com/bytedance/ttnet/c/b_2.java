// Stand-in for the network stack's request metrics (obfuscated name): start, transfer end and process end times, and the log line.
package com.bytedance.ttnet.c;

public class b_2 {
    public long f;
    public long h;
    public long i;
    public boolean B;
    public String z;
}
