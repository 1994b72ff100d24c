// Stand-in for the common utility SDK's file Hooks (the SDK is not in this build).
package com.bytedance.common.utility.file;

import com.bytedance.common.utility.c.b_2;

import java.io.File;

public class Hooks {
    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean delete(String path) {
        return b_2.a(path);
    }
}
