/*
 * Filesystem helpers that delete a file or a whole directory tree and read an entire file into
 * memory. deleteFile hands directories to removeDir and then checks the outcome itself, since
 * removeDir reports nothing. Each method returns PatchProxy's result instead of running its body
 * when that result is supported.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean deleteFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 22961);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null or already absent file counts as successfully deleted.
        if (file == null || !file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            removeDir(file.getAbsolutePath());
            // removeDir returns nothing, so success is judged by whether the directory still
            // exists afterwards.
            if (file.exists()) {
                return false;
            }
            return true;
        } else {
            return file.delete();
        }
    }

    public static void removeDir(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, null, changeQuickRedirect, true, 22960).isSupported) {
            return;
        }
        File baseFile = new File(filePath);
        if (!baseFile.exists() || !baseFile.isDirectory()) {
            return;
        }

        File[] files = baseFile.listFiles();
        // Depth-first: children are deleted before their parent because File.delete fails on a
        // non-empty directory, and individual delete failures are ignored.
        for (File file : files) {
            if (file.isDirectory()) {
                removeDir(file.getAbsolutePath());
            } else {
                file.delete();
            }
        }
        baseFile.delete();
    }

    public static byte[] getByteArray(String fileName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, null, changeQuickRedirect, true, 22962);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        // Stays null when the file is missing or reading fails, so callers must check for null.
        byte[] data = null;
        File file = new File(fileName);
        if (!file.exists()) {
            return data;
        }
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int size = 0;
            // Copies the stream in 1024-byte chunks until read returns -1 at end of file.
            while ((size = fileInputStream.read(temp)) != -1) {
                bos.write(temp, 0, size);
            }
            data = bos.toByteArray();
            fileInputStream.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
