// Stand-in for the common utility SDK's ContextHolder file helper (the SDK is not in this build).
package com.bytedance.common.utility.file;

import com.bytedance.common.utility.c.b_2;

public class ContextHolder {
    /** Deletes the directory with all it holds. */
    public static void deleteDir(String path) {
        b_2.a(path);
    }
}
