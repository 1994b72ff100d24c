// Stand-in for the APM SDK's init config (ApmInitConfig), under the caller's obfuscated name.
package com.bytedance.apm.config;

public final class b_2 {
    public final boolean first;
    public final boolean second;

    b_2(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }

    public static a_3 y() {
        return new a_3();
    }

    public static final class a_3 {
        private boolean first;
        private boolean second;

        public a_3 a(boolean value) {
            first = value;
            return this;
        }

        public a_3 b(boolean value) {
            second = value;
            return this;
        }

        public b_2 a() {
            return new b_2(first, second);
        }
    }
}
