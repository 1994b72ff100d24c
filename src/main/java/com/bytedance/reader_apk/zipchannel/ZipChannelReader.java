/*
 * Reads a channel string stored at the very end of a file, after its zip data. readChannelInfo
 * checks an eight-byte marker in the last bytes, reads the two-byte little-endian length just
 * before it, and decodes that many preceding bytes as UTF-8. Any failure is printed and yields
 * null.
 */
package com.bytedance.reader_apk.zipchannel;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 读取apk zip channel信息
 */
public class ZipChannelReader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eight-byte marker expected at the file's end, compared byte by byte by hasMagic.
     */
    static final byte[] magic = {'l', 't', 'l', 'o', 'v', 'e', 'z', 'h'};

    /**
     * Example: in a 1000-byte file the marker starts at 992 and the length at 990, and a length of
     * 5 places the channel at 985 to 989.
     */
    public static String readChannelInfo(final File sourceDir) {
        // If the hotfix proxy reports support, its result is returned and the body is skipped;
        // readLittleEndianShort starts the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sourceDir}, null, changeQuickRedirect, true, 48397);
        if (result.isSupported) {
            return (String) result.result;
        }
        RandomAccessFile file = null;
        String apkChannel = null;
        try {
            // File tail layout: [channel bytes][2-byte little-endian channel length][magic]
            file = new RandomAccessFile(sourceDir, "r");
            // A file under eight bytes gives a negative offset, so seek throws and null is
            // returned.
            long macOffset = file.length() - magic.length;
            byte[] magicBuffer = new byte[magic.length];
            file.seek(macOffset);
            file.readFully(magicBuffer);
            if (!hasMagic(magicBuffer)) {
                throw new Exception("zip v1 magic not found");
            }
            long apkChannelLenOffset = macOffset - 2;
            file.seek(apkChannelLenOffset);
            short apkChannelLen = readLittleEndianShort(file);
            // Stored lengths above 32767 read as negative and are rejected just like zero.
            if (apkChannelLen <= 0) {
                throw new Exception("zip channel info not found");
            }
            file.seek(apkChannelLenOffset - apkChannelLen);
            byte[] apkChannelBuffer = new byte[apkChannelLen];
            file.readFully(apkChannelBuffer);
            apkChannel = new String(apkChannelBuffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return apkChannel;
    }

    private static short readLittleEndianShort(DataInput in) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, null, changeQuickRedirect, true, 48398);
        if (result.isSupported) {
            return (Short) result.result;
        }
        byte[] buf = new byte[2];
        in.readFully(buf);
        // Bytes 0x05 0x00 decode to 5.
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    private static boolean hasMagic(byte[] magicBuffer) {
        if (magicBuffer.length != magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; ++i) {
            if (magicBuffer[i] != magic[i]) {
                return false;
            }
        }
        return true;
    }
}
