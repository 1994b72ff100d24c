// Stand-in for the TTNet Retrofit SDK's Header, under the caller's obfuscated name.
package com.bytedance.retrofit2.b;

/** One header: a() its name, b() its value. */
public class b_2 {
    private final String name;
    private final String value;

    public b_2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }
}
