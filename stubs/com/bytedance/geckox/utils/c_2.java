// Stand-in for the offline-package (Gecko) SDK's stream helper (obfuscated name): closes quietly.
package com.bytedance.geckox.utils;

import java.io.Closeable;
import java.io.IOException;

public final class c_2 {
    private c_2() {
    }

    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
