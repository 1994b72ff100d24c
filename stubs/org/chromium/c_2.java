// Stand-in for the Cronet kernel's depend holder, under the caller's obfuscated name (no kernel ships here).
package org.chromium;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private volatile Object depend;

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(Object d) {
        depend = d;
    }
}
