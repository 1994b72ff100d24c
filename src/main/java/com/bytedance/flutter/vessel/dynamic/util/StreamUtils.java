/*
 * Static stream helpers: a buffered copy with an optional length check, plus readers that take a
 * little-endian int, a single byte, length-prefixed UTF-8 text or a fixed number of raw bytes from
 * an InputStream. Each method first consults PatchProxy.proxy and returns its result when
 * supported. The readers signal short input through their return values rather than by throwing.
 */
package com.bytedance.flutter.vessel.dynamic.util;

import androidx.annotation.NonNull;

import com.bytedance.flutter.vessel.dynamic.merge.PatchFormatException;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtils {
    private static final long NEGATIVE_LONG_SIGN_MASK = 2147483648L;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void copyStream(
        @NonNull InputStream from, @NonNull OutputStream to) throws IOException {
        if (PatchProxy.proxy(new Object[]{from, to}, null, changeQuickRedirect, true, 22997).isSupported) {
            return;
        }
        // A length of 0 turns off the completeness check in the three-argument overload.
        copyStream(from, to, 0);
    }

    /**
     * Copies in 4096-byte chunks through buffered wrappers and closes both wrappers in finally,
     * even when the copy fails; closing them also closes the caller's streams. When expectedLength
     * is positive and the count differs, it throws only after flushing, so the destination already
     * holds the partial data. For example, 10000 bytes read against an expected 12000 throws "copy
     * is not completed".
     */
    public static void copyStream(
        @NonNull InputStream from, @NonNull OutputStream to, long expectedLength) throws IOException {
        if (PatchProxy.proxy(new Object[]{from, to, new Long(expectedLength)}, null, changeQuickRedirect, true, 22995).isSupported) {
            return;
        }
        if (from == null || to == null) {
            return;
        }
        BufferedInputStream input = new BufferedInputStream(from);
        BufferedOutputStream output = new BufferedOutputStream(to);
        try {
            int count;
            int total = 0;
            byte[] buf = new byte[1024 * 4];
            while ((count = input.read(buf)) != -1) {
                output.write(buf, 0, count);
                total += count;
            }
            output.flush();
            if ((expectedLength > 0) && (total != expectedLength)) {
                throw new IOException("copy is not completed");
            }
        } finally {
            input.close();
            output.close();
        }
    }

    public static int readByteAsInt32(@NonNull InputStream inputStream) throws PatchFormatException, IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 22994);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int result = 0;
        // Little-endian: each byte is shifted into place
        for (int i = 0; i < 4 * 8; i += 8) {
            // Each read() result is widened to long and shifted by 0, 8, 16 or 24. The bytes 0x01,
            // 0x02, 0x00, 0x00 give 0x0201, which is 513.
            result = (int) (result | (long) inputStream.read() << i);
        }
        return result;
    }

    /**
     * Returns the next byte as 0–255, or -1 at end of stream, directly from read().
     */
    public static int readSingleByte(@NonNull InputStream inputStream) throws PatchFormatException, IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 22998);
        return proxy.isSupported ? (Integer) proxy.result : inputStream.read();
    }

    /**
     * 根据字符长度读取字符串
     */
    @NonNull
    public static String readByteByLengthToUtf8(@NonNull InputStream inputStream, int length) throws PatchFormatException, IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream, new Integer(length)}, null, changeQuickRedirect, true, 22993);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // length counts bytes, not characters. The loop reads until length bytes have arrived or
        // the stream ends, and only the bytes actually read are decoded. A stream that ends early
        // gives a shorter string instead of an error.
        byte[] buffer = new byte[length];
        int total = 0;
        int count;
        while (total < length && (count = inputStream.read(buffer, total, length - total)) != -1) {
            total += count;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(new String(buffer, 0, total, StandardCharsets.UTF_8));
        return sb.toString();
    }

    public static byte[] readByteByLengthToBytes(@NonNull InputStream inputStream, int length) throws PatchFormatException, IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream, new Integer(length)}, null, changeQuickRedirect, true, 22996);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        byte[] buffer = new byte[length];
        // Makes a single read call and returns null unless that call filled exactly length bytes.
        if (inputStream.read(buffer) == length) {
            return buffer;
        }
        return null;
    }

}
