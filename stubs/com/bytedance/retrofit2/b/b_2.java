// Stand-in for the app network stack's header (the network stack is not in this build).
package com.bytedance.retrofit2.b;

public class b_2 {
    private final String name;
    private final String value;

    public b_2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /** The header name. */
    public String a() {
        return name;
    }

    /** The header value. */
    public String b() {
        return value;
    }
}
