// Stand-in for the network stack's base request info (timings of one request), under the caller's obfuscated name.
package com.bytedance.frameworks.baselib.network.http;

public class a_2 {
}
