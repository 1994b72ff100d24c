// Stand-in for the device-security SDK's entry: one detector per app id.
package com.bytedance.mobsec.metasec.ml;

public class d {
    public static c a(String appId) {
        return new c();
    }

    /** A camera event for the detector: its type, its stage (0 created, 1 previewing) and extra data. */
    public static class a_2 {
        final int type;
        final int stage;
        final Object extra;

        public a_2(int type, int stage, Object extra) {
            this.type = type;
            this.stage = stage;
            this.extra = extra;
        }
    }
}
