// Stand-in for the WebX SDK's per-context extension container and its extension provider (a_2).
package com.bytedance.webx.e.a.a;

public class b_2 {
    public abstract static class a_2 {
        public abstract com.bytedance.webx.a_2<b_2> a();
    }
}
