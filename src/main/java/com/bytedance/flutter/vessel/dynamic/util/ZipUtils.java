/*
 * Extracts the file entries of a ZIP archive into a target directory, returning true on success
 * and false after logging any exception. decompressZipFile streams the entries in order, skips
 * names containing "..", and asks newFile to map each remaining entry to a destination. newFile
 * creates parent directories and returns a path only when its canonical form stays inside the
 * target's canonical path. Directory entries and rejected paths come back as null and are passed
 * over without writing. Both methods first consult the shared changeQuickRedirect hook, and a
 * supported result from it replaces the normal body.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ZipUtils";

    public static boolean decompressZipFile(File file, File outputFile) {
        // When the hotfix redirect reports this call as supported, its boxed Boolean is returned
        // and no extraction happens.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file, outputFile}, null, changeQuickRedirect, true, 23009);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The target directory is created up front so that newFile can resolve its canonical
            // path and build entries beneath it.
            if (!outputFile.exists()) {
                outputFile.mkdirs();
            }
            // A 1 KB buffer is reused for every entry, so large entries are copied in several
            // reads.
            byte[] buffer = new byte[1024];
            zipInputStream = new ZipInputStream(new FileInputStream(file));
            for (ZipEntry nextEntry = zipInputStream.getNextEntry(); nextEntry != null; nextEntry = zipInputStream.getNextEntry()) {
                // Any name containing ".." is skipped and logged, and extraction carries on with
                // the next entry.
                if (nextEntry.getName().contains("../") || nextEntry.getName().contains("..")) {
                    DynamicLogger.d(TAG, "Skip illegal file:" + file.getName());
                } else {
                    File newFile = newFile(outputFile, nextEntry);
                    // Null means a directory entry or a path outside the target; an existing
                    // directory on disk at that path is also skipped.
                    if (!(newFile == null || newFile.isDirectory())) {
                        fileOutputStream = new FileOutputStream(newFile);
                        // read returns -1 at the end of the current entry, which ends the copy for
                        // this file only.
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                        // Each output stream is closed before the next entry, so only the last one
                        // is left for the finally block.
                        fileOutputStream.close();
                    }
                }
            }
            zipInputStream.closeEntry();
            zipInputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            DynamicLogger.e(TAG, "decompressZipFile error, file:" + file.getAbsolutePath() + ", error:", e);
            return false;
        } finally {
            // Closing in finally covers failures part-way through; closing streams that are
            // already closed does no harm here.
            closeQuietly(fileOutputStream);
            closeQuietly(zipInputStream);
        }
    }

    /**
     * Null-safe close that swallows IOException so that cleanup cannot replace the method's
     * result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private static File newFile(File parentFile, ZipEntry entry) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parentFile, entry}, null, changeQuickRedirect, true, 23010);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        // Directory entries yield null; their directories appear only as parents created for file
        // entries.
        if (entry.isDirectory()) {
            return null;
        }
        File file = new File(parentFile, entry.getName());
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        String canonicalPath = parentFile.getCanonicalPath();
        // Appending the separator keeps sibling paths out. With a target of /data/out, the entry
        // a/b.txt resolves to /data/out/a/b.txt and is accepted, while a path under /data/outX
        // fails the prefix test.
        if (file.getCanonicalPath().startsWith(canonicalPath + File.separator)) {
            return file;
        }
        return null;
    }
}
