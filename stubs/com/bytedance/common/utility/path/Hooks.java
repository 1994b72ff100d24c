// Stand-in for the common utility SDK's path Hooks (the SDK is not in this build).
package com.bytedance.common.utility.path;

import java.io.File;

public class Hooks {
    /** True for a path that names an existing file or directory. */
    public static boolean isValidPath(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
