// Stand-in for the TTNet SDK's request options, under the caller's obfuscated name.
package com.bytedance.ttnet.c;

/** Options of one request: q, whether redirects are followed. */
public class d_2 {
    public boolean q = true;
}
