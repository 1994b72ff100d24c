// Stand-in for the TTNet Retrofit SDK's Header (the SDK is not in this build).
package com.bytedance.retrofit2.client;

/** One HTTP header: a() / getName() its name, b() its value. */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }
}
