// Stand-in for the TTNet Retrofit SDK's Header (the SDK is not in this build): the request header, a header like the response's b.b_2.
package com.bytedance.retrofit2.client;

/** One HTTP header: a() / getName() its name, b() / getValue() its value. */
public final class Header extends com.bytedance.retrofit2.b.b_2 {
    public Header(String name, String value) {
        super(name, value);
    }

    public String getValue() {
        return b();
    }
}
