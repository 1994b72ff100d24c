// Stand-in for the offline-package (Gecko) SDK's log switch (obfuscated name): debug logging on, or a custom logger.
package com.bytedance.geckox.f;

public class b_2 {
    private static volatile boolean enabled;
    private static volatile c_2 logger;

    public static void a() {
        enabled = true;
    }

    public static void a(c_2 customLogger) {
        logger = customLogger;
    }
}
