/*
 * Feeds a local image or video to the uploader through the BDMediaDataReader callbacks. open
 * resolves the file, read copies bytes from an offset, getValue reports the size or a CRC32 of the
 * content, and close releases the descriptor. The descriptor comes from the content Uri when that
 * Uri can be opened, and otherwise from a media-store match on filePath. openFileDescriptor2 sets
 * fileDescriptor and length together for the other methods. Each method except the constructor
 * first lets PatchProxy.proxy supply the result when it reports isSupported.
 */
package com.bytedance.im.sugar.media;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.internal.utils.IMLog;
import com.ss.bduploader.BDMediaDataReader;

import java.io.FileDescriptor;
import java.util.zip.CRC32;

public class FileMediaDataReader implements BDMediaDataReader {

    public static ChangeQuickRedirect redirect;
    private String uploadType;
    private String filePath;
    private Uri uri;

    /**
     * Shared by read and computeCrc32; both seek before reading, so neither relies on the file
     * offset the other left behind.
     */
    FileDescriptor fileDescriptor;
    /**
     * Holds the ParcelFileDescriptor from the Uri path, so the object that owns fileDescriptor
     * stays referenced while it is used.
     */
    private ParcelFileDescriptor parcelFileDescriptor;
    /**
     * Size found by seeking to the end, and 0 until opened; open and getValue treat a positive
     * value as already opened.
     */
    long length;
    boolean opened = false;

    public FileMediaDataReader(String uploadType, String filePath, Uri uri) {
        this.uploadType = uploadType;
        this.filePath = filePath;
        this.uri = uri;
    }

    /**
     * Returns 1 when a descriptor is available and -1 otherwise; path_type is only logged. An
     * empty file leaves length at 0, so it is reopened on every call.
     */
    @Override
    public int open(int path_type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(path_type)}, this, redirect, false, 42167);
        if (result.isSupported) {
            return (Integer)result.result;
        } else {
            IMLog.e("ttmn", String.format("open:%d", path_type));
            if (length > 0L) {
                return 1;
            }

            try {
                fileDescriptor = openFileDescriptor2();
                if (fileDescriptor != null) {
                    IMLog.e("ttmn", "file length" + length);
                    return 1;
                } else {
                    return -1;
                }
            } catch (Throwable e) {
                return -1;
            }
        }
    }

    /**
     * Returns the count from Os.read, written into buf from index 0. It returns 0 at or past end
     * of file, and -1 when no descriptor was ever opened or the read throws.
     */
    @Override
    public int read(int path_type, long offset, byte[] buf, int size) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(path_type), new Long(offset), buf, new Integer(size)}, this, redirect, false, 42168);
        if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
        } else {
            int result = -1;
            if (fileDescriptor == null) {
                IMLog.e("ttmn", String.format("offset:%d,maxSize:%d,result:%d", offset, size, result) + " mFD == NULL");
                return result;
            } else {
                // An invalid descriptor is reopened, which also refreshes length.
                if (!fileDescriptor.valid()) {
                    fileDescriptor = openFileDescriptor2();
                    if (fileDescriptor == null) {
                        return -1;
                    }
                }

                // Example: with length 5000, offset 5000 returns 0, while offset 4096 reads at
                // most size of the 904 remaining bytes.
                if (offset >= length) {
                    IMLog.e("ttmn", String.format("offset:%d,maxSize:%d,result:%d", offset, size, 0));
                    return 0;
                } else {
                    try {
                        Os.lseek(this.fileDescriptor, offset, OsConstants.SEEK_SET);
                        result = Os.read(this.fileDescriptor, buf, 0, size);
                        if (result == -1) {
                            IMLog.e("ttmn", String.format("offset:%d,maxSize:%d,result:%d", offset, size, result) + " read result -1");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    IMLog.e("ttmn", String.format("offset:%d,maxSize:%d,result:%d", offset, size, result));
                    return result;
                }
            }
        }
    }

    /**
     * Always returns 0 and only prints a close error; fileDescriptor and length are left as they
     * are.
     */
    @Override
    public int close(int path_type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(path_type)}, this, redirect, false, 42164);
        if (result.isSupported) {
            return (Integer)result.result;
        } else {
            IMLog.e("ttmn", "fd close");
            if (fileDescriptor != null) {
                try {
                    IMLog.e("ttmn", "fd close");
                    Os.close(this.fileDescriptor);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return 0;
        }
    }

    /**
     * The result of open is ignored, so if opening fails, key 0 reports 0.
     */
    @Override
    public long getValue(int path_type, int key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(path_type), new Integer(key)}, this, redirect, false, 42169);
        if (result.isSupported) {
            return (Long)result.result;
        } else {
            if (length <= 0L) {
                open(path_type);
            }

            // key 0: file length, key 1: CRC32 of the whole file
            if (key == 0) {
                IMLog.e("ttmn", String.format("getValue: %d", length));
                return length;
            } else if (key == 1) {
                return computeCrc32(0L, length);
            } else {
                return 0L;
            }
        }
    }

    /**
     * Computes the CRC32 of total bytes from offset, in 2048-byte blocks over the shared
     * descriptor; any exception is printed and yields -1.
     */
    private long computeCrc32(long offset, long total) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(offset), new Long(total)}, this, redirect, false, 42166);
        if (proxyResult.isSupported) {
            return (Long)proxyResult.result;
        } else {
            CRC32 crc32 = new CRC32();

            try {
                Os.lseek(this.fileDescriptor, offset, OsConstants.SEEK_SET);
                byte[] buf = new byte[2048];

                // The last block is trimmed to total: for total 5000 the counted bytes are 2048,
                // 2048, then 2048 - (6144 - 5000) = 904.
                for(long index = 0L; index < total; index += 2048L) {
                    Os.read(this.fileDescriptor, buf, 0, 2048);
                    crc32.update(buf, 0, 2048 - (int)Math.max(0L, index + 2048L - total));
                }

                IMLog.e("ttmn", String.format("crc32====%s", crc32.toString()));
                long result = crc32.getValue();
                IMLog.e("ttmn", String.format("crc32:%d", result));
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                IMLog.e("ttmn", String.format("e.getMessage()====%s", e.getMessage()));
                return -1L;
            }
        }
    }

    /**
     * Failures are swallowed: whatever descriptor was obtained, possibly null, is returned, and
     * length keeps its old value if the seek does not finish.
     */
    private FileDescriptor openFileDescriptor2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42165);
        if (result.isSupported) {
            return (FileDescriptor)result.result;
        } else {
            FileDescriptor fd = null;

            try {
                // The Uri wins only when it is non-null and openable; otherwise any uploadType but
                // UPLOAD_IMAGE, null included, goes to the video lookup.
                if (uri != null && MediaFileLocator.isUriExists(IMClient.getInstance().getContext(), this.uri)) {
                    parcelFileDescriptor = IMClient.getInstance().getContext().getContentResolver().openFileDescriptor(uri, "r");
                    fd = parcelFileDescriptor.getFileDescriptor();
                } else if ("UPLOAD_IMAGE".equals(uploadType)) {
                    fd = MediaFileLocator.getImageDescriptor(filePath);
                } else {
                    fd = MediaFileLocator.getVideoDescriptor(filePath);
                }

                length = Os.lseek(fd, 0L, OsConstants.SEEK_END);
                IMLog.e("ttmn", "file length" + length);
            } catch (Throwable e) {
            }

            return fd;
        }
    }
}
