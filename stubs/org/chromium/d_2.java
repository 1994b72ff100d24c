// Stand-in for the Cronet kernel's config holder, under the caller's obfuscated name (no kernel ships here).
package org.chromium;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private volatile Object adapter;

    public static d_2 a() {
        return INSTANCE;
    }

    public void setAdapter(Object a) {
        adapter = a;
    }

    public Object getAdapter() {
        return adapter;
    }
}
