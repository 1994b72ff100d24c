// Stand-in for the A/B test platform's client.
package com.bytedance.dataplatform.b;

public interface d_2 {
    Object a();
}
