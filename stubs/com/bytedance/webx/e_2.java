// Stand-in for the WebX SDK's e_2; a_2 is a marker that extensions implement (no member of it is called).
package com.bytedance.webx;

public class e_2 {
    public interface a_2 {
    }
}
