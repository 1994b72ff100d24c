// Stand-in for the APM SDK's start config (ApmStartConfig), under the caller's obfuscated name: the app facts APM reports with.
package com.bytedance.apm.config;

public final class c_2 {
    public int aid;
    public String version;
    public String updateVersionCode;
    public String channel;
    public String deviceId;

    public static a_3 a() {
        return new a_3();
    }

    public static final class a_3 {
        private final c_2 config = new c_2();

        public a_3 a(int aid) {
            config.aid = aid;
            return this;
        }

        public a_3 b(String version) {
            config.version = version;
            return this;
        }

        public a_3 c(String updateVersionCode) {
            config.updateVersionCode = updateVersionCode;
            return this;
        }

        public a_3 d(String channel) {
            config.channel = channel;
            return this;
        }

        public a_3 a(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        /**
         * This stub drops the flag, and the widget and parameter arguments below it, where the
         * SDK's builder records them in the config it builds.
         */
        public a_3 a(boolean enabled) {
            return this;
        }

        public a_3 b(boolean enabled) {
            return this;
        }

        public a_3 c(boolean enabled) {
            return this;
        }

        public a_3 a(com.monitor.cloudmessage.b_2 widget) {
            return this;
        }

        public a_3 a(com.bytedance.memory.MemoryWidget widget) {
            return this;
        }

        public a_3 a(com.bytedance.apm.core.b_2 dynamicParams) {
            return this;
        }

        public c_2 a() {
            return config;
        }
    }
}
