// Stand-in for the TTWebView SDK's bloom filter. Layout: a 4-byte big-endian hash count, then the bit array; bit i of the filter is bit (i % 8) of byte i / 8.
package com.bytedance.lynx.webview.util.bloom;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BloomFilter {
    private final int hashCount;
    private final byte[] bits;

    private BloomFilter(int hashCount, byte[] bits) {
        this.hashCount = hashCount;
        this.bits = bits;
    }

    public static BloomFilter fromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        int hashCount = buffer.getInt();
        byte[] bits = new byte[buffer.remaining()];
        buffer.get(bits);
        if (hashCount <= 0 || bits.length == 0) {
            throw new IllegalArgumentException("empty bloom filter");
        }
        return new BloomFilter(hashCount, bits);
    }

    public boolean mightContain(String key) {
        long size = bits.length * 8L;
        for (int i = 0; i < hashCount; i++) {
            long bit = Math.floorMod(hash(key, 0) + i * hash(key, 1), size);
            if ((bits[(int) (bit / 8)] & (1 << (bit % 8))) == 0) {
                return false;
            }
        }
        return true;
    }

    /** Word n (0 or 1) of the key's MD5. */
    static long hash(String key, int n) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return ByteBuffer.wrap(md5).getLong(n * 8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
