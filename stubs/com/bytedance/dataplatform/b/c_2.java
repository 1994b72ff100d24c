// Stand-in for the A/B test platform's holder of its client (none here).
package com.bytedance.dataplatform.b;

public class c_2 {
    public static Object a;
}
