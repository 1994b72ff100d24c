/*
 * Reads the whole patch into memory and checks the 32-byte header, which holds the magic text and
 * three sizes: the control block length, the diff block length and the new file size. It then
 * loads the whole old file and opens the three bzip2 streams. The new file is rebuilt in a byte
 * array one control triple at a time: diff bytes are added to old bytes, extra bytes are copied as
 * they are, and the old position moves. The result goes to newOut in one write; the old file is
 * closed here, while the output and patch streams are left open.
 */
package com.bytedance.flutter.vessel.dynamic.merge;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Applies a bsdiff 4 patch ("BSDIFF40" header, bzip2 control, diff and extra blocks) to an old
 * file and writes the new file.
 */
public class BsPatch {
    private static final int HEADER_SIZE = 32;

    public static void applyPatch(RandomAccessFile oldFile, OutputStream newOut, InputStream patchIn) throws IOException {
        byte[] patch = readAll(patchIn);
        if (patch.length < HEADER_SIZE || !"BSDIFF40".equals(new String(patch, 0, 8, "US-ASCII"))) {
            throw new PatchFormatException("BSDIFF40 header");
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        // Every header size must be non-negative, and the control and diff blocks must fit inside
        // the patch. Whatever follows them is taken as the extra block.
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || HEADER_SIZE + ctrlLen + diffLen > patch.length) {
            throw new PatchFormatException("block sizes");
        }
        byte[] old = new byte[(int) oldFile.length()];
        oldFile.seek(0);
        oldFile.readFully(old);
        // The old file is fully in memory at this point, so it is closed before any decompression
        // starts.
        oldFile.close();

        DataInputStream ctrl = block(patch, HEADER_SIZE, ctrlLen);
        DataInputStream diff = block(patch, HEADER_SIZE + ctrlLen, diffLen);
        DataInputStream extra = block(patch, HEADER_SIZE + ctrlLen + diffLen, patch.length - HEADER_SIZE - ctrlLen - diffLen);

        byte[] out = new byte[(int) newSize];
        byte[] number = new byte[8];
        int newPos = 0;
        int oldPos = 0;
        // Each triple (x, y, z) produces x bytes from diff plus old and y bytes from extra, then
        // moves the old position by z. The loop stops once newSize bytes exist.
        while (newPos < newSize) {
            long[] control = new long[3];
            for (int i = 0; i < 3; i++) {
                ctrl.readFully(number);
                control[i] = offtin(number, 0);
            }
            // x and y must be non-negative and must not run past newSize. The third value is left
            // unchecked because it may be negative, which seeks backward in the old file.
            if (control[0] < 0 || control[1] < 0 || newPos + control[0] + control[1] > newSize) {
                throw new PatchFormatException("control block");
            }
            diff.readFully(out, newPos, (int) control[0]);
            for (int i = 0; i < control[0]; i++) {
                if (oldPos + i >= 0 && oldPos + i < old.length) {
                    // The byte addition wraps modulo 256; for example, diff 0x05 plus old 0xFE
                    // gives 0x03. Positions outside the old file keep the raw diff byte.
                    out[newPos + i] += old[oldPos + i];
                }
            }
            newPos += control[0];
            oldPos += control[0];
            extra.readFully(out, newPos, (int) control[1]);
            newPos += control[1];
            oldPos += control[2];
        }
        newOut.write(out);
        newOut.flush();
    }

    private static DataInputStream block(byte[] patch, long offset, long length) throws IOException {
        return new DataInputStream(new BZip2CompressorInputStream(
                new ByteArrayInputStream(patch, (int) offset, (int) length)));
    }

    /** A bsdiff number: 8 bytes little-endian, the top bit of the last one the sign. */
    private static long offtin(byte[] buf, int offset) {
        // Decoding example: the bytes 10 00 00 00 00 00 00 80 give the magnitude 16 with the sign
        // bit set, which yields -16.
        long y = buf[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (buf[offset + i] & 0xFF);
        }
        return (buf[offset + 7] & 0x80) != 0 ? -y : y;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
