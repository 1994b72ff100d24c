// Stand-in for the WebX SDK's global extension container and its extension provider (a_3).
package com.bytedance.webx.e.a.a;

public class a_2 {
    public abstract static class a_3 {
        public abstract com.bytedance.webx.a_2<a_2> a();
    }
}
