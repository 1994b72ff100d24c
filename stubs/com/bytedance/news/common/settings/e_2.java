// Stand-in for the settings SDK's lazy config (obfuscated name): the app's update version code.
package com.bytedance.news.common.settings;

public final class e_2 {
    final String updateVersionCode;

    private e_2(String updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    /** The builder. */
    public static final class a_2 {
        private String updateVersionCode;

        public a_2 a(String updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public e_2 a() {
            return new e_2(updateVersionCode);
        }
    }
}
