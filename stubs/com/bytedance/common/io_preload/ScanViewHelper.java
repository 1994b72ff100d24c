// Stand-in for the IO preload SDK's ScanViewHelper (the SDK is not in this build).
package com.bytedance.common.io_preload;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a file ahead of its use so that its pages are in the cache. */
public class ScanViewHelper {
    private static CaptureHandler sHandler;

    public static void init(Context context, boolean debug, CaptureHandler handler) {
        sHandler = handler;
    }

    public static void preload(String path) {
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(new File(path))) {
            while (in.read(buffer) != -1) {
                // reading is the whole job
            }
        } catch (IOException e) {
            if (sHandler != null) {
                sHandler.reportError(-1, e.toString());
            }
        }
    }
}
