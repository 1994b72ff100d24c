// Stand-in for the network stack's call that records its own timing (obfuscated name); this stand-in's calls record none.
package com.bytedance.retrofit2;

public interface m {
    void c();
}
