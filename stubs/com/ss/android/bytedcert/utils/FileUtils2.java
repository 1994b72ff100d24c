// Stand-in for the identity-verification SDK's file helpers (the SDK is not in this build).
package com.ss.android.bytedcert.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class FileUtils2 {
    private FileUtils2() {
    }

    /** A path in the app's files folder. */
    public static String getFilePath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }

    public static String joinPath(String dir, String name) {
        return new File(dir, name).getAbsolutePath();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isValidFile(String path) {
        return fileExists(path) && new File(path).length() > 0;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** The path of a file named name in dir, or null when there is none. */
    public static String findFile(String dir, String name) {
        File file = new File(dir, name);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** The saved file's path, or null when it could not be written. */
    public static String saveToFile(Context context, byte[] data, String name) {
        return save(new File(context.getFilesDir(), name), data);
    }

    public static String saveToCacheFile(Context context, byte[] data, String name) {
        return save(new File(context.getCacheDir(), name), data);
    }

    private static String save(File file, byte[] data) {
        try {
            write(file, data);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies an asset into the files folder, keeping its relative path; returns the copy's path. */
    public static String copyAsset(Context context, String assetPath) throws IOException {
        File out = new File(context.getFilesDir(), assetPath);
        out.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetPath); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        }
        return out.getAbsolutePath();
    }

    public static String getAssetCopyPath(Context context, String assetPath) {
        return new File(context.getFilesDir(), assetPath).getAbsolutePath();
    }

    /** Makes the folder for a file in the files folder; returns the file's path. */
    public static String prepareFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        file.getParentFile().mkdirs();
        return file.getAbsolutePath();
    }

    public static byte[] readFileBytes(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The file's bytes; null when it cannot be read. */
    public static byte[] readBytes(String path) {
        try {
            return readFileBytes(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readImageBytes(String path) throws IOException {
        return readFileBytes(path);
    }

    /** The file's text, trimmed; empty when it cannot be read. */
    public static String readText(File file) {
        try {
            return new String(readFileBytes(file.getAbsolutePath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }

    /** The file's bytes, Base64 encoded; empty when it cannot be read. */
    public static byte[] encodeFile(File file) {
        try {
            return Base64.encode(readFileBytes(file.getAbsolutePath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** The file's MD5 in lower-case hex; null when it cannot be read. */
    public static String fileMd5(File file) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(readFileBytes(file.getAbsolutePath()));
        } catch (Exception e) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Copies the orientation of exif to the image at path. */
    public static void writeExif(ExifInterface exif, String path) throws IOException {
        ExifInterface target = new ExifInterface(path);
        String orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        if (orientation != null) {
            target.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            target.saveAttributes();
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }

    private static void write(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
