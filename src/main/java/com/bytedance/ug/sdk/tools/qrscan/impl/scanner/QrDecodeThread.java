/*
 * Turns an image file, or a cached bitmap, into ARGB_8888 bytes and runs a native QR decoder over
 * them on its own thread, then hands one Result to the ContextHolder. run loads the frame through
 * loadSource and loadBitmapFile, opens a native handle and passes both to decodeWithHandle, which
 * parses, reports timing through ScanStats and calls back. Early failures deliver the parser's
 * failed result instead. The reduceSample flag decides both whether a second pass happens and how
 * the file is sampled.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.qrscan.barcodescanner.QRCodeNative;

import java.nio.ByteBuffer;

/**
 * 图片二维码识别
 */

public class QrDecodeThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String filePath;
    private ContextHolder callback;
    /**
     * Used in place of the file on the next load; loadSource clears it after one use.
     */
    private Bitmap cachedBitmap;

    /**
     * Set before the full-resolution retry, or when a very large image is already sampled down.
     * Once it is true, loadBitmapFile skips the half and quarter sampling and decodeWithHandle
     * does not retry again.
     */
    private boolean reduceSample;

    public QrDecodeThread(String filePath, ContextHolder callback) {
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        // When the hotfix proxy reports the call as supported, the body below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57474).isSupported) {
            return;
        }

        // Step 1 stamps the start of loading; decodeWithHandle later marks steps 2 and 3.
        ScanStats.markStep(1);
        FrameData frame = loadSource();
        if (frame == null) {
            if (callback != null) {
                callback.onResult(ScanResultParser.parseResult(null));
            }
            return;
        }

        // A handle of 0 means creation failed. That failure is reported with error code 1000
        // before one more attempt.
        long handle = QRCodeNative.createDecodeHandle(false);
        if (handle == 0) {
            ScanStats.reportResult(null, -1, 1000, 2);
            // 创建句柄失败，再尝试一次
            handle = QRCodeNative.createDecodeHandle(false);
            if (handle == 0) {
                if (callback != null) {
                    callback.onResult(ScanResultParser.parseResult(null));
                    return;
                }
            }
        }

        // The handle is released after decoding and callback are done. A retry inside
        // decodeWithHandle calls run() again, which creates and releases its own handle before
        // this release.
        decodeWithHandle(handle, frame);
        QRCodeNative.releaseHandle(handle);
    }

    private void decodeWithHandle(long handle, FrameData data) {
        if (PatchProxy.proxy(new Object[]{new Long(handle), data}, this, changeQuickRedirect, false, 57475).isSupported) {
            return;
        }

        final int format = data.getFormat();
        Result result = null;

        byte[] srcData = data.getData();
        if (srcData == null) {
            if (callback != null) {
                callback.onResult(ScanResultParser.parseResult(null));
            }
            return;
        }

        byte[] codeBuffer = null;
        int width = data.getWidth();
        int height = data.getHeight();
        // Four bytes per pixel matches the ARGB_8888 bitmaps from loadSource. For a 100×50 frame,
        // rowBytes is 400 and size is 20,000; a shorter buffer skips decoding and leaves result
        // null, which becomes a failed result below.
        int pixelBytes = 4;
        int rowBytes = width * pixelBytes;
        int size = height * rowBytes;
        if (size <= srcData.length) {
            try {
                ScanStats.markStep(2);
                codeBuffer = QRCodeNative.decode(handle, srcData, format, width, height, rowBytes, 0, 0, width, height, 0);

                // Only a buffer the parser marks is parsed; anything else counts as a failed
                // decode.
                if (ScanResultParser.isMarked(codeBuffer)) {
                    result = ScanResultParser.parseResult(codeBuffer);
                } else {
                    result = ScanResultParser.parseResult(null);
                }

                // 识别失败时不降采样重新识别一次
                if (filePath != null && !result.isSuccess() && !reduceSample) {
                    // The retry calls run() on this same thread, so the file is read again without
                    // the half or quarter sampling. Returning here keeps this pass from reporting
                    // or calling back, since the nested pass does both. A frame with no filePath
                    // never retries.
                    reduceSample = true;
                    run();
                    return;
                }

            } catch (Exception e) {
                // An exception from the native decode is reported as error code 1002 and leaves
                // result null.
                ScanStats.reportResult(null, -1, 1002, 2);
                e.printStackTrace();
            }
        }

        if (result == null) {
            result = ScanResultParser.parseResult(null);
        }

        // The reported width and height are those of the decoded, possibly sampled, bitmap rather
        // than the file.
        ScanStats.ScanInfo scanInfo = new ScanStats.ScanInfo();
        scanInfo.codeType = result.getCodeType();
        scanInfo.height = height;
        scanInfo.width = width;

        ScanStats.markStep(3);
        ScanStats.reportResult(scanInfo, result.isSuccess() ? 0 : 1, -1, 2);

        if (callback != null) {
            callback.onResult(result);
        }
    }

    private FrameData loadSource() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57478);
        if (proxyResult.isSupported) {
            return (FrameData) proxyResult.result;
        }

        byte[] buffer;
        try {
            Bitmap bitmap;
            if (cachedBitmap == null) {
                if (filePath == null) {
                    return null;
                }
                bitmap = loadBitmapFile(filePath);
            } else {
                // The cached bitmap is copied to ARGB_8888 so its layout matches the four bytes
                // per pixel that decodeWithHandle expects; only the copy is recycled below.
                bitmap = cachedBitmap.copy(Bitmap.Config.ARGB_8888, false);
            }

            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // Size is read and pixels are copied before recycle, since a recycled bitmap's pixels
            // can no longer be read.
            buffer = bitmapToBytes(bitmap);

            bitmap.recycle();

            // Clearing the cached bitmap makes any later load, such as the retry, read filePath
            // instead.
            if (cachedBitmap != null) {
                cachedBitmap = null;
            }

            FrameData frameData = new FrameData(
                    buffer,
                    width,
                    height,
                    1
            );

            return frameData;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap loadBitmapFile(String filePath) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 57476);
        if (proxyResult.isSupported) {
            return (Bitmap) proxyResult.result;
        }

        try {
            // A path is rejected only when it fails both the image-file check and the first-byte
            // read.
            if (!ScanUtils.isImageFile(filePath) && ScanUtils.readFirstByte(filePath) == -1) {
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // 像素数据过大时加大采样，避免OOM
            int countToReduce = width * height * 4;
            // The limit of 196,000,000 bytes is 49,000,000 pixels at four bytes each. An 8000×7000
            // image exceeds it and is sampled toward 1333×1166, while 7000×7000 does not.
            if (countToReduce > 196000000) {
                reduceSample = true;
                options.inSampleSize = calculateInSampleSize(options, width / 6, height / 6);
            }
            // Images over 400 on both sides are sampled toward half size, or toward a quarter when
            // both sides exceed 2500. A 3000×3000 image asks for 750×750 and gets inSampleSize 4.
            if (!reduceSample && width > 400 && height > 400) {
                if (width > 2500 && height > 2500) {
                    options.inSampleSize = calculateInSampleSize(options, width / 4, height / 4);
                } else {
                    options.inSampleSize = calculateInSampleSize(options, width / 2, height / 2);
                }
            }

            options.inJustDecodeBounds = false;
            // This second decode applies inSampleSize. Any exception gives null, which loadSource
            // treats as no frame.
            return BitmapFactory.decodeFile(filePath, options);

        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises it until the
     * sampled pixel count is at most twice the requested count. For 1000×800 asking 500×400, both
     * ratios are 2, and 800,000 / 4 = 200,000 is within 400,000, so 2 is returned.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, 57477);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        int inSampleSize = 1;

        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = Math.round((float) height / (float) reqHeight);
            int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(halfHeight, halfWidth);
        }

        // 继续增大采样率，直到采样后的像素数不超过目标像素数的两倍
        float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    private byte[] bitmapToBytes(Bitmap bitmap) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 57479);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }

        // A null or empty bitmap yields null, which decodeWithHandle turns into a failed result.
        if (bitmap == null) {
            return null;
        }
        int bytes = bitmap.getByteCount();
        if (bytes == 0) {
            return null;
        }
        // The buffer is exactly getByteCount long, so array() holds the pixels in the bitmap's own
        // layout.
        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }


}
