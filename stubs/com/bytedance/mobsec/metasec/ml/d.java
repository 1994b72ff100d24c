// Stand-in for the device-security SDK's entry: one detector per app id.
package com.bytedance.mobsec.metasec.ml;

public class d {
    public static c a(String appId) {
        return new c();
    }
}
