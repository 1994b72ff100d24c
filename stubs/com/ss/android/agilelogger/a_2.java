// Stand-in for the ALog SDK's config (ALogConfig), under the caller's obfuscated name: log file sizes and switches.
package com.ss.android.agilelogger;

import android.content.Context;

public final class a_2 {
    final Context context;
    final int maxDirSize;
    final int perFileSize;

    a_2(Context context, int maxDirSize, int perFileSize) {
        this.context = context;
        this.maxDirSize = maxDirSize;
        this.perFileSize = perFileSize;
    }

    public static final class a_3 {
        private final Context context;
        private int maxDirSize;
        private int perFileSize;

        public a_3(Context context) {
            this.context = context;
        }

        public a_3 a(int size) {
            maxDirSize = size;
            return this;
        }

        public a_3 b(int size) {
            perFileSize = size;
            return this;
        }

        public a_3 a(boolean enabled) {
            return this;
        }

        public a_3 b(boolean enabled) {
            return this;
        }

        public a_2 a() {
            return new a_2(context, maxDirSize, perFileSize);
        }
    }
}
