// Stand-in for the cloud message SDK's manager (CloudMessageManager), under the caller's obfuscated name: keeps the log consumer.
package com.monitor.cloudmessage;

import com.monitor.cloudmessage.a.c_2;

public final class a_2 {
    private static volatile c_2 alogConsumer;

    public static void a(c_2 consumer) {
        alogConsumer = consumer;
    }

    public static c_2 a() {
        return alogConsumer;
    }
}
