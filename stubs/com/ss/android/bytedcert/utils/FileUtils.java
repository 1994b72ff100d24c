// Stand-in for the identity-verification SDK's file helpers (the SDK is not in this build).
package com.ss.android.bytedcert.utils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
