/*
 * Serves one local file to the uploader through the BDMediaDataReader callbacks. open() resolves
 * the path and opens a shared read-only RandomAccessFile, read() copies byte ranges from it at a
 * given offset, getValue() reports the length or a CRC32 checksum, and close() releases the
 * handle. open, read and close share randomAccessFile and fileLength, so read returns -1 until
 * open succeeds and again after close. fileIndex is only logged or passed on, and every call works
 * on the single file given to the constructor.
 */
package com.quatetix.media;

import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.bduploader.BDMediaDataReader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

public class FileMediaDataReader implements BDMediaDataReader
{
    public static ChangeQuickRedirect changeQuickRedirect;
    String path;
    int sourceType;
    File file;
    RandomAccessFile randomAccessFile;
    long fileLength;

    /**
     * open() builds the File from path only when sourceType is 0.
     */
    public FileMediaDataReader(int sourceType, String path) {
        this.sourceType = sourceType;
        this.path = path;
    }

    @Override
    public int open(int fileIndex) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(fileIndex)}, this, changeQuickRedirect, false, 2955);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        Log.e("ttmn", String.format("open:%d", fileIndex));
        // An existing handle means the file is already open, so the open is skipped. This holds
        // for an empty file as well.
        if (randomAccessFile != null) {
            return 1;
        }
        if (sourceType == 0) {
            file = new File(path);
        }
        // A missing path or a directory returns -1 and leaves the handle null, so a later open
        // tries again.
        if (!file.exists() || !file.isFile()) {
            return -1;
        }
        RandomAccessFile tempAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
        } catch (Throwable ex) {
            randomAccessFile = tempAccessFile;
            return -1;
        }
        // The length is captured once at open, and read's end check uses this value from then on.
        fileLength = file.length();
        return 1;
    }

    @Override
    public int read(int fileIndex, long offset, byte[] bytes, int size) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(fileIndex), new Long(offset), bytes, new Integer(size)},
                this, changeQuickRedirect, false, 2956);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (randomAccessFile == null) {
            return -1;
        }
        // An offset at or past the recorded length returns 0 instead of -1; for example, offset
        // 1000 on a 1000-byte file returns 0.
        if (offset >= fileLength) {
            return 0;
        }
        int result = -1;
        try {
            randomAccessFile.seek(offset);
            // May return fewer than size bytes; the count actually read is returned.
            result = randomAccessFile.read(bytes, 0, size);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        Log.e("ttmn", String.format("offset:%d,maxSize:%d,result:%d", offset, size, result));
        return result;
    }

    @Override
    public long getValue(int fileIndex, int key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(fileIndex), new Integer(key)}, this,
                changeQuickRedirect, false, 2957);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }
        // A fileLength of 0 or less calls open first, so getValue can be used before open. open's
        // return value is ignored, so a failed open leaves fileLength at 0.
        if (fileLength <= 0) {
            open(fileIndex);
        }
        // key selects the value: 0 gives the file length, 1 gives the CRC32 of the whole file, and
        // anything else gives 0.
        if (key == 0) {
            Log.e("ttmn", String.format("getValue: %d", fileLength));
            return fileLength;
        }

        if (key == 1) {
            return computeCrc32(0, fileLength);
        }

        return 0;
    }

    /**
     * Opens a second handle of its own, so the shared handle's position used by read is not moved,
     * and closes it in finally. It returns -1 after an IOException.
     */
    private long computeCrc32(long startPos, long size) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Long(startPos), new Long(size)}, this,
                changeQuickRedirect, false, 2954);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }
        RandomAccessFile tempAccessFile = null;
        CRC32 crc32 = new CRC32();
        try {
            tempAccessFile = new RandomAccessFile(file, "r");
            tempAccessFile.seek(startPos);
            byte btuffer[] = new byte[2048];
            long readSize = 0;
            // readSize grows by 2048 on each pass. For size 5000 the passes end at 2048, 4096 and
            // 6144, and the last curSize is 2048 - 1144 = 904, for 5000 bytes in total. With size
            // 0 the loop is skipped and the checksum of no bytes is returned.
            while (readSize < size) {
                tempAccessFile.read(btuffer);
                readSize += btuffer.length;
                // the last block only counts up to size
                int curSize = btuffer.length - (int) Math.max(0, readSize - size);
                crc32.update(btuffer, 0, curSize);
            }

            Log.e("ttmn", String.format("crc32====%s", crc32.toString()));
            long crc = crc32.getValue();
            Log.e("ttmn", String.format("crc32:%d", crc));
            return crc;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ttmn", String.format("e.getMessage()====%s", e.getMessage()));
        } finally {
            try {
                if (tempAccessFile != null) {
                    tempAccessFile.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Always returns 0. Nulling the handle makes a second close do nothing and lets a later open
     * reopen the file.
     */
    @Override
    public int close(int fileIndex) {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            randomAccessFile = null;
        }
        return 0;
    }
}
