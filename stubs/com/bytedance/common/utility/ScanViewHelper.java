// Stand-in for the common utility SDK's ScanViewHelper (the SDK is not in this build).
package com.bytedance.common.utility;

import java.io.File;

public class ScanViewHelper {
    /** The file's MD5 in lower-case hex, or null. */
    public static String fileMd5(File file) {
        return c_2.a(file);
    }
}
