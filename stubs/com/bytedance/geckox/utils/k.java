// Stand-in for the offline-package SDK's path helper, under the caller's obfuscated name: the folder of a
// channel's package under a root directory and an access key.
package com.bytedance.geckox.utils;

import java.io.File;

public final class k {
    private k() {
    }

    public static String a(File rootDir, String accessKey, String channel) {
        return new File(new File(rootDir, accessKey), channel).getAbsolutePath();
    }
}
