/*
 * Static helpers for the scanner: a main-thread assertion used by ScanDecoder, an extension check
 * for image files and a reader for a file's first byte. The two path helpers return false or -1
 * for an empty path rather than throwing.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.graphics.Point;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ScanUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile Point screenSize = new Point();
    private static volatile boolean checksEnabled = true;

    /**
     * 保证在主线程中执行，否则抛出异常。
     */
    public static void ensureMainThread() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 57588);
        if (proxy.isSupported) {
            return;
        }

        // Compares loopers, so it throws on any other thread, including threads without a looper,
        // where myLooper is null.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Must be called from the main thread.");
        }
    }

    public static boolean isImageFile(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { path }, null, changeQuickRedirect, true, 57590);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // The extension is the text after the last dot and the match is case-sensitive: "a.png"
        // passes, while "a.PNG", "a.png.txt" and "photo" all return false.
        String[] array = path.split("\\.");
        if (array == null || array.length == 0) {
            return false;
        }

        String extensionName = array[array.length - 1];
        if (TextUtils.isEmpty(extensionName)) {
            return false;
        }

        return "png".equals(extensionName) || "jpg".equals(extensionName) || "jpeg".equals(extensionName) || "gif"
                .equals(extensionName);
    }

    /**
     * 读取文件的第一个字节
     *
     * @param path 文件完整路径
     */
    public static int readFirstByte(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { path }, null, changeQuickRedirect, true, 57589);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }

        if (TextUtils.isEmpty(path)) {
            return -1;
        }

        try {
            InputStream is = new FileInputStream(path);
            byte[] buffer = new byte[1];
            // On an empty file, read returns -1 and leaves buffer[0] at 0, so the method returns 0
            // rather than -1.
            is.read(buffer);
            is.close();
            // For example, the byte 0xFF is stored as -1 in Java and returned as 255.
            return buffer[0] & 0xFF;    //保证字节值在[0, 255]范围内
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
