// Stand-in for the APM SDK's entry (Apm), under the caller's obfuscated name: a monitor that is set up and started, and measures nothing here.
package com.bytedance.apm;

import android.content.Context;

import com.bytedance.apm.config.b_2;
import com.bytedance.apm.config.c_2;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private volatile b_2 initConfig;
    private volatile c_2 startConfig;

    public static a_2 a() {
        return INSTANCE;
    }

    /** init */
    public void a(Context context, b_2 config) {
        initConfig = config;
    }

    /** start */
    public void a(c_2 config) {
        startConfig = config;
    }

    public c_2 getStartConfig() {
        return startConfig;
    }
}
