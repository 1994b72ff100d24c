/*
 * Holds one captured frame's pixel buffers, text, token and SDK strings, and turns the raw buffers
 * into Base64 JPEG text. setImageSizes must supply dimensions before encodeImage or
 * encodeFaceImage, since each encoder reads a different size pair; getRecordDuration derives a
 * recording length from the text and msPerChar.
 */
package com.ss.android.bytedcert.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.model.log.AuthLogger;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class ImageFrame {
    public String label;

    public boolean valid;

    public Pair<Integer, String> result;

    public byte[] imageData = null;
    public byte[] faceImageData = null;

    public int frontHeight = 0;
    public int frontWidth = 0;

    public int backHeight = 0;
    public int backWidth = 0;

    public String type;
    public String token;

    public int quality = 100;
    public String videoPath;
    public String sdkData;
    public String sdkConfig;
    public String sdkExtra;
    public String sdkContext;

    private String text;
    private boolean flag;
    private int msPerChar = 500;

    /**
     * The first pair sets the back size used by encodeFaceImage and the second sets the front size
     * used by encodeImage; for example, setImageSizes(320, 240, 640, 480) makes encodeImage treat
     * imageData as 640x480.
     */
    public void setImageSizes(int w, int h, int w2, int h2) {
        this.frontHeight = h2;
        this.frontWidth = w2;

        this.backHeight = h;
        this.backWidth = w;
    }

    public String encodeImage() {
        return imageData != null ? encodeToBase64(imageData, frontWidth, frontHeight, quality) : null;
    }

    public String encodeFaceImage() {
        return faceImageData != null ? encodeToBase64(faceImageData, backWidth, backHeight, quality) : null;
    }

    // Treats the bytes as raw ARGB_8888 pixels and returns them as a Base64 JPEG.
    public String encodeToBase64(byte[] bytes, int width, int height, int quality) {
        try {
            // A width or height of 0 makes createBitmap throw, which is caught below and yields an
            // empty string.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            // The array must hold at least width*height*4 bytes, for example 1,228,800 for
            // 640x480; a shorter one makes this call throw, which is logged and yields an empty
            // string.
            bitmap.copyPixelsFromBuffer(buffer);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] imageBytes = baos.toByteArray();
            // Flag 0 is Base64.DEFAULT, which breaks the output into lines.
            String encodeString = Base64.encodeToString(imageBytes, 0);
            bitmap.recycle();
            return encodeString;
        } catch (Exception e) {
            AuthLogger.logError(e, CertConstants.toCode(e));
            e.printStackTrace();
        }
        return "";
    }

    public String getText() {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isFaceCompareSkipped() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setMsPerChar(int msPerChar) {
        this.msPerChar = msPerChar;
    }

    // Scales with the text length; 15 seconds when there is no text.
    public int getRecordDuration() {
        // For example, a 12-character text at the default 500 ms per character gives 6000 ms.
        return TextUtils.isEmpty(text) ? 15000 : text.length() * msPerChar;
    }
}
