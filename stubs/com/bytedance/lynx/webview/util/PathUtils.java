// Stand-in for the TTWebView SDK's folders: the network stack's and the kernel command line's, under the app's files.
package com.bytedance.lynx.webview.util;

import com.bytedance.lynx.webview.internal.TTWebContext;
import java.io.File;

public class PathUtils {
    private static File dir(String name) {
        File dir = new File(TTWebContext.getContext().getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    public static File getTtnetDir() {
        return dir("ttnet");
    }

    public static File getCommandLineDir() {
        return dir("webview_command_line");
    }
}
