// Stand-in for the common utility SDK's file helper, under the caller's obfuscated name.
package com.bytedance.common.utility.c;

import java.io.File;

public class b_2 {
    /** Deletes the file or the directory with all it holds. */
    public static boolean a(String path) {
        return path != null && delete(new File(path));
    }

    /** Moves the file. */
    public static boolean a(String from, String to) {
        File target = new File(to);
        delete(target);
        return new File(from).renameTo(target);
    }

    public static boolean b(String path) {
        return path != null && new File(path).exists();
    }

    /** Makes the directory and its parents; true when it exists afterwards. */
    public static boolean c(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean d(String path) {
        return a(path);
    }

    /** Empties the directory. */
    public static void e(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
