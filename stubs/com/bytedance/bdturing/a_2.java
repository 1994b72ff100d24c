// Stand-in for the human-verification (risk) SDK's device-id provider: a() device id, b() install id, c() extra.
package com.bytedance.bdturing;

public interface a_2 {
    String a();

    String b();

    String c();
}
