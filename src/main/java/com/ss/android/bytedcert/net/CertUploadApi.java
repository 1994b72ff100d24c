/*
 * Static helpers that send the certification flow's requests and report each outcome once, as a
 * NetResponse, through CertManager.postToMain. Most methods build text form fields and multipart
 * file parts, then call HttpRequestHelper on a new BcThread. The file parts come from sdk data
 * strings, video file bytes, or bitmaps in the shared static ImageCache.images map, which must
 * hold its entries under the looked-up keys before the call. A success wraps the CertResult, and a
 * caught exception wraps an (error code, stack trace) pair. Several methods chain others:
 * submitWithFallback runs postByteVerify then submitSdkRequest, and uploadFaceDetection runs
 * submitSdkRequest then queryFaceResult.
 */
package com.ss.android.bytedcert.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.cache.ImageCache;
import com.ss.android.bytedcert.callback.CertCallbacks;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.model.CapturedImage;
import com.ss.android.bytedcert.utils.FileUtils2;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.constants.UrlConstant;
import com.ss.android.cert.manager.model.response.CertResult;
import com.ss.android.cert.manager.model.response.HttpRequestHelper;
import com.ss.android.cert.manager.model.log.AuthLogger;
import com.ss.android.cert.manager.thread.BcThread;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Network layer for the certification flow. Each method first asks PatchProxy whether a
 * replacement handles the call and returns at once if isSupported is set; the same check opens
 * most run() and onResult() methods below. Work runs on a new BcThread, and the result or error is handed
 * to CertManager.postToMain, so callbacks are not invoked on the calling thread.
 */
public class CertUploadApi {
    /**
     * Passed to every PatchProxy.proxy call made by this class's static methods. Each anonymous
     * class below declares its own field with the same name, and inside that class it hides this
     * one, so those checks read the inner field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sends a plain request rather than a multipart one. postByteVerify, applyAction and
     * queryFaceResult all go through this method. The callback receives a NetResponse built from
     * the CertResult, whatever that result holds.
     */
    public static void sendRequest(final CertCallbacks.NetResultCallback callback, final String method,
        final String url, final Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{callback, method, url, params}, null, changeQuickRedirect, true, 61188).isSupported) {
            return;
        }
        // The request runs on a new BcThread so the caller's thread is not held while
        // HttpRequestHelper waits for the network.
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61136).isSupported) {
                    return;
                }
                // equalsIgnoreCase is called on the literal, so a null method is harmless. "POST"
                // and "post" both select post, while "GET", null or any other text falls through
                // to get.
                final CertResult result = "POST".equalsIgnoreCase(method)
                        ? HttpRequestHelper.post(url, null, params, null)
                        : HttpRequestHelper.get(url, null, params, null);
                // The result is handed to CertManager.postToMain instead of being delivered here,
                // so the callback does not run on this worker thread.
                CertManager.getInstance().postToMain(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61135).isSupported) {
                            return;
                        }
                        // NetResponse has one constructor taking a CertResult and one taking an
                        // error pair; callers read its success and data fields.
                        callback.onResult(new NetResponse(result));
                    }
                });
            }
        }.start();
    }

    /**
     * Sends sdkData as a single multipart file part whose field name and filename are both
     * "sdk_data", next to the caller's text fields. submitSdkRequest uses it with the face compare
     * path.
     */
    public static void uploadSdkData(final CertCallbacks.NetResultCallback callback, final String url,
        final String sdkData, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{callback, url, sdkData, formFieldsMap}, null, changeQuickRedirect, true, 61191).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61164).isSupported) {
                    return;
                }
                try {
                    // A null map becomes a new empty map. A non-null caller map is handed to
                    // postFile as the same object, not a copy.
                    Map<String, String> formFields = formFieldsMap;
                    if (formFieldsMap == null) {
                        formFields = new HashMap<>();
                    }
                    Map<String, Pair<String, byte[]>> fileFieldsMap = new HashMap<>();
                    // getBytes uses the platform default charset. A null sdkData throws
                    // NullPointerException here, which the catch below reports as an error
                    // response rather than a crash.
                    fileFieldsMap.put("sdk_data", new Pair<String, byte[]>("sdk_data", sdkData.getBytes()));
                    // The url is passed to postFile exactly as the caller gave it.
                    final CertResult result = HttpRequestHelper.postFile(url, formFields, fileFieldsMap);
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61162).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    // On any exception the stack trace is printed, and CertConstants.getErrorCode
                    // turns the exception into a numeric code. AuthLogger records both, and the
                    // callback gets a NetResponse built from the code and the full stack trace
                    // text. The same error path repeats in every threaded upload below.
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61163).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Turns each fileList entry into one file part whose field name and filename are both the
     * entry's key. It sends them with params and headers through postFileWithParams, which is the
     * only call here that passes request headers.
     */
    public static void uploadFiles(final CertCallbacks.NetResultCallback callback,  final String url,  final Map<String, String> params, final Map<String, String> headers, final Map<String, byte[]> fileList) {
        if (PatchProxy.proxy(new Object[]{callback, url, params, headers, fileList}, null, changeQuickRedirect, true, 61171).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61167).isSupported) {
                    return;
                }
                try {
                    // Null headers become an empty map. params is passed on unchanged and may be
                    // null.
                    Map<String, String> requestHeaders = headers;
                    if (requestHeaders == null) {
                        requestHeaders = new HashMap<>();
                    }
                    Map<String, Pair<String, byte[]>> fileFieldsMap = new HashMap<>();
                    // A null or empty fileList adds no file parts, but the request is still sent
                    // with params alone.
                    if (fileList != null && fileList.size() > 0) {
                        // The map key is reused as the filename, so for a key "selfie" the part is
                        // sent as field "selfie" with filename "selfie".
                        for (Map.Entry<String, byte[]> entry : fileList.entrySet()) {
                            Pair<String, byte[]> image = new Pair<>(entry.getKey(), entry.getValue());
                            fileFieldsMap.put(entry.getKey(), image);
                        }
                    }
                    final CertResult result = HttpRequestHelper.postFileWithParams(url, params, requestHeaders, fileFieldsMap);
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61165).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61166).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Same request as uploadSdkData, except that the "sdk_data" part is optional. When sdkData is
     * null or empty no file part is added and the form fields are posted alone.
     */
    public static void uploadOptionalSdkData(final CertCallbacks.NetResultCallback callback, final String url,
        final String sdkData, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{callback, url, sdkData, formFieldsMap}, null, changeQuickRedirect, true, 61185).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61170).isSupported) {
                    return;
                }
                try {
                    Map<String, String> formFields = formFieldsMap;
                    if (formFieldsMap == null) {
                        formFields = new HashMap<>();
                    }
                    Map<String, Pair<String, byte[]>> fileFieldsMap = new HashMap<>();
                    // TextUtils.isEmpty is true for both null and "", so neither case reaches
                    // getBytes.
                    if (!TextUtils.isEmpty(sdkData)) {
                        fileFieldsMap.put("sdk_data", new Pair<>("sdk_data", sdkData.getBytes()));
                    }
                    final CertResult result = HttpRequestHelper.postFile(url, formFields, fileFieldsMap);
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61168).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61169).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Compresses the cached image stored under imageType to JPEG and copies its EXIF data back in.
     * It posts that as part "image" with filename "image.jpg". isOCR chooses the OCR endpoint.
     */
    public static void uploadImage(final Context context, final CertCallbacks.NetResultCallback callback, final String imageType, final int quality, final boolean isOCR, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{context, callback, imageType, new Integer(quality), new Byte(isOCR ? (byte) 1 : 0), formFieldsMap}, null, changeQuickRedirect, true, 61176).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61149).isSupported) {
                    return;
                }
                try {
                    // When the caller supplies a map, "image_type" is written into that same map,
                    // so the caller sees the added entry after the call.
                    Map<String, String> formFields = formFieldsMap;
                    if (formFieldsMap == null) {
                        formFields = new HashMap<>();
                    }
                    // The type is sent as a form field only when it is non-empty. It is still used
                    // as the cache key below either way.
                    if (!TextUtils.isEmpty(imageType)) {
                        formFields.put("image_type", imageType);
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // A quality of 0 means "use the default" and becomes 85. Any other value goes
                    // to compress unchanged, so 70 stays 70.
                    int realQuality = quality != 0 ? quality : 85;
                    CapturedImage capturedImage = ImageCache.images.get(imageType);
                    ExifInterface exif = null;
                    // Without a cached entry or bitmap the stream stays empty and exif stays null.
                    // applyExifOrientation then returns the empty array as is, and an "image" part
                    // of zero bytes is still sent.
                    if (capturedImage != null && capturedImage.getBitmap() != null) {
                        capturedImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, realQuality, baos);
                        exif = capturedImage.getExif();
                    }
                    byte[] imageBuffer = applyExifOrientation(context, exif, baos.toByteArray());
                    Map<String, Pair<String, byte[]>> fileFieldsMap = new HashMap<>();
                    Pair<String, byte[]> image = new Pair<>("image.jpg", imageBuffer);
                    fileFieldsMap.put("image", image);
                    // isOCR true posts to UrlConstant.getOcrPath(true); false posts to
                    // UrlConstant.getOcrV1Path().
                    final CertResult result = HttpRequestHelper.postFile(isOCR ? UrlConstant.getOcrPath(true) : UrlConstant.getOcrV1Path(), formFields, fileFieldsMap);
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61147).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61148).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Builds up to two parts from the cache: "front" becomes "front_image" ("front_image.jpg") and
     * "back" becomes "back_image" ("back_image.jpg"). Each is skipped when its entry or bitmap is
     * absent. They are posted to the user center OCR path with the caller's fields.
     */
    public static void uploadFrontBackImages(final Context context, final CertCallbacks.NetResultCallback callback, final int quality, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{context, callback, new Integer(quality), formFieldsMap}, null, changeQuickRedirect, true, 61173).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61152).isSupported) {
                    return;
                }
                try {
                    Map<String, String> formFields = formFieldsMap;
                    if (formFieldsMap == null) {
                        formFields = new HashMap<>();
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int realQuality = quality != 0 ? quality : 85;
                    byte[] imageBuffer;
                    // exif starts null and is reassigned from each captured image before that
                    // image's applyExifOrientation call.
                    ExifInterface exif = null;

                    Map<String, Pair<String, byte[]>> fileFieldsMap = new HashMap<>();
                    // If neither side is cached, the request is still sent with no file parts.
                    CapturedImage frontCapturedImage = ImageCache.images.get("front");
                    if (frontCapturedImage != null && frontCapturedImage.getBitmap() != null) {
                        frontCapturedImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, realQuality, baos);
                        exif = frontCapturedImage.getExif();
                        imageBuffer = applyExifOrientation(context, exif, baos.toByteArray());
                        Pair<String, byte[]> image = new Pair<>("front_image.jpg", imageBuffer);
                        fileFieldsMap.put("front_image", image);
                    }

                    CapturedImage backCapturedImage = ImageCache.images.get("back");
                    if (backCapturedImage != null && backCapturedImage.getBitmap() != null) {
                        // A fresh stream is needed because the first stream still holds the front
                        // JPEG. Compressing the back bitmap into it would append its bytes after
                        // the front's, and the part would carry both images.
                        baos = new ByteArrayOutputStream();
                        backCapturedImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, realQuality, baos);
                        exif = backCapturedImage.getExif();
                        imageBuffer = applyExifOrientation(context, exif, baos.toByteArray());
                        Pair<String, byte[]> image = new Pair<>("back_image.jpg", imageBuffer);
                        fileFieldsMap.put("back_image", image);
                    }
                    // Unlike uploadImage and uploadCardImages, the endpoint here is fixed.
                    final CertResult result = HttpRequestHelper.postFile(UrlConstant.getUcenterOcrPath(), formFields, fileFieldsMap);
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61150).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61151).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Same front and back packing as uploadFrontBackImages, except that the endpoint is
     * UrlConstant.getOcrPath(isOCR) rather than the user center OCR path.
     */
    public static void uploadCardImages(final Context context, final CertCallbacks.NetResultCallback callback, final int quality, final boolean isOCR, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{context, callback, new Integer(quality), new Byte(isOCR ? (byte) 1 : 0), formFieldsMap}, null, changeQuickRedirect, true, 61189).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61158).isSupported) {
                    return;
                }
                try {
                    Map<String, String> formFields = formFieldsMap;
                    if (formFieldsMap == null) {
                        formFields = new HashMap<>();
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // 0 becomes the default of 85; the same quality is used for both sides.
                    int realQuality = quality != 0 ? quality : 85;
                    byte[] imageBuffer;
                    ExifInterface exif;
                    Map<String, Pair<String, byte[]>> fileFieldsMap = new HashMap<>();
                    CapturedImage frontCapturedImage = ImageCache.images.get("front");
                    if (frontCapturedImage != null && frontCapturedImage.getBitmap() != null) {
                        frontCapturedImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, realQuality, baos);
                        exif = frontCapturedImage.getExif();
                        imageBuffer = applyExifOrientation(context, exif, baos.toByteArray());
                        Pair<String, byte[]> image = new Pair<>("front_image.jpg", imageBuffer);
                        fileFieldsMap.put("front_image", image);
                    }
                    CapturedImage backCapturedImage = ImageCache.images.get("back");
                    if (backCapturedImage != null && backCapturedImage.getBitmap() != null) {
                        // A new stream again, so the back part does not carry the front bytes in
                        // front of its own.
                        baos = new ByteArrayOutputStream();
                        backCapturedImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, realQuality, baos);
                        exif = backCapturedImage.getExif();
                        imageBuffer = applyExifOrientation(context, exif, baos.toByteArray());
                        Pair<String, byte[]> image = new Pair<>("back_image.jpg", imageBuffer);
                        fileFieldsMap.put("back_image", image);
                    }
                    // isOCR is passed straight to getOcrPath; it does not choose between two
                    // getters as in uploadImage.
                    final CertResult result = HttpRequestHelper.postFile(UrlConstant.getOcrPath(isOCR), formFields, fileFieldsMap);
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61156).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61157).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Sends the cached front and back images, packed as in uploadFrontBackImages, together with
     * identity_code, identity_name and identity_type to the pre-manual-check path.
     */
    public static void uploadIdentityImages(final Context context, final CertCallbacks.NetResultCallback callback, final String identityCode, final String identityName, final String identityType, final int quality, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{context, callback, identityCode, identityName, identityType, new Integer(quality), formFieldsMap}, null, changeQuickRedirect, true, 61184).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61161).isSupported) {
                    return;
                }
                try {
                    Map<String, String> formFields = formFieldsMap;
                    if (formFieldsMap == null) {
                        formFields = new HashMap<>();
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int realQuality = quality != 0 ? quality : 85;
                    byte[] imageBuffer;
                    ExifInterface exif;
                    Map<String, Pair<String, byte[]>> fileFieldsMap = new HashMap<>();
                    CapturedImage frontCapturedImage = ImageCache.images.get("front");
                    if (frontCapturedImage != null && frontCapturedImage.getBitmap() != null) {
                        frontCapturedImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, realQuality, baos);
                        exif = frontCapturedImage.getExif();
                        imageBuffer = applyExifOrientation(context, exif, baos.toByteArray());
                        Pair<String, byte[]> image = new Pair<>("front_image.jpg", imageBuffer);
                        fileFieldsMap.put("front_image", image);
                    }
                    CapturedImage backCapturedImage = ImageCache.images.get("back");
                    if (backCapturedImage != null && backCapturedImage.getBitmap() != null) {
                        // The back image needs its own stream for the same reason as in
                        // uploadFrontBackImages.
                        baos = new ByteArrayOutputStream();
                        backCapturedImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, realQuality, baos);
                        exif = backCapturedImage.getExif();
                        imageBuffer = applyExifOrientation(context, exif, baos.toByteArray());
                        Pair<String, byte[]> image = new Pair<>("back_image.jpg", imageBuffer);
                        fileFieldsMap.put("back_image", image);
                    }
                    // The three identity fields are put unconditionally, even when null or empty,
                    // and after the images are packed. The put goes into the caller's map when one
                    // was passed. uploadManualCheck differs: it skips empty values.
                    formFields.put("identity_code", identityCode);
                    formFields.put("identity_name", identityName);
                    formFields.put("identity_type", identityType);
                    final CertResult result = HttpRequestHelper.postFile(UrlConstant.getPreManualCheckPath(), formFields, fileFieldsMap);
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61159).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61160).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Sends identity fields plus a "front" image and a "hold" image from the cache, unless type is
     * "3". The image parts are named "front_image" and "real_person_image". pathVariant is passed
     * to UrlConstant.getManualCheckPath to choose the endpoint.
     */
    public static void uploadManualCheck(final Context context, final CertCallbacks.NetResultCallback callback, final String identityCode, final String identityName, final String identityType, final String type, final int quality, final boolean pathVariant, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{context, callback, identityCode, identityName, identityType, type, new Integer(quality), new Byte(pathVariant ? (byte) 1 : 0), formFieldsMap}, null, changeQuickRedirect, true, 61183).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61139).isSupported) {
                    return;
                }
                try {
                    Map<String, String> formFields = formFieldsMap;
                    if (formFieldsMap == null) {
                        formFields = new HashMap<>();
                    }
                    // Each of the four text fields is added only when non-empty, so a null or ""
                    // value leaves any entry the caller already put under that key in place.
                    if (!TextUtils.isEmpty(identityCode)) {
                        formFields.put("identity_code", identityCode);
                    }
                    if (!TextUtils.isEmpty(identityName)) {
                        formFields.put("identity_name", identityName);
                    }
                    if (!TextUtils.isEmpty(identityType)) {
                        formFields.put("identity_type", identityType);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        formFields.put("type", type);
                    }
                    // type "3" is submitted without any images
                    boolean withoutImages = "3".equals(type);
                    Map<String, Pair<String, byte[]>> fileFieldsMap = new HashMap<>();
                    if (!withoutImages) {
                        // Each image gets its own stream, so the two JPEGs are never written into
                        // one buffer.
                        ByteArrayOutputStream frontBaos = new ByteArrayOutputStream();
                        ByteArrayOutputStream holdBaos = new ByteArrayOutputStream();
                        // 0 becomes the default of 85; the quality is shared by both images.
                        int realQuality = quality != 0 ? quality : 85;
                        CapturedImage frontCapturedImage = ImageCache.images.get("front");
                        byte[] holdBuffer = null;
                        byte[] frontBuffer;
                        // frontBuffer is null whenever the front entry or its bitmap is missing.
                        // holdBuffer starts null and changes only when a hold image is present.
                        if (frontCapturedImage != null && frontCapturedImage.getBitmap() != null) {
                            ImageCache.images.get("front").getBitmap()
                                    .compress(Bitmap.CompressFormat.JPEG, realQuality, frontBaos);
                            frontBuffer = applyExifOrientation(context, frontCapturedImage.getExif(), frontBaos.toByteArray());
                        } else {
                            frontBuffer = null;
                        }
                        CapturedImage holdCapturedImage = ImageCache.images.get("hold");
                        if (holdCapturedImage != null && holdCapturedImage.getBitmap() != null) {
                            holdCapturedImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, realQuality, holdBaos);
                            holdBuffer = applyExifOrientation(context, holdCapturedImage.getExif(), holdBaos.toByteArray());
                        }
                        // Unlike the other uploads, the filenames here have no ".jpg" and equal
                        // the field names. Both parts are put even when a buffer is null because
                        // its image was not cached.
                        Pair<String, byte[]> frontImage = new Pair<>("front_image", frontBuffer);
                        Pair<String, byte[]> holdImage = new Pair<>("real_person_image", holdBuffer);
                        fileFieldsMap.put("front_image", frontImage);
                        fileFieldsMap.put("real_person_image", holdImage);
                    }
                    // pathVariant is handed to UrlConstant.getManualCheckPath unchanged.
                    final CertResult result = HttpRequestHelper.postFile(UrlConstant.getManualCheckPath(pathVariant), formFields, fileFieldsMap);
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61137).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61138).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Reads the whole file at videoPath into memory and sends it as part "video" with filename
     * "video", together with the caller's fields, to the given url.
     */
    public static void uploadVideo(final CertCallbacks.NetResultCallback callback, final String videoPath, final String url, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{callback, videoPath, url, formFieldsMap}, null, changeQuickRedirect, true, 61179).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61142).isSupported) {
                    return;
                }
                try {
                    Map<String, String> formFields = formFieldsMap;
                    if (formFieldsMap == null) {
                        formFields = new HashMap<>();
                    }
                    // The full file is held in one byte array. An exception thrown while reading
                    // it is caught below and reported as an error response.
                    byte[] videoBuffer = FileUtils2.readFileBytes(videoPath);
                    Map<String, Pair<String, byte[]>> fileFieldsMap = new HashMap<>();
                    fileFieldsMap.put("video", new Pair<String, byte[]>("video", videoBuffer));
                    final CertResult result = HttpRequestHelper.postFile(url, formFields, fileFieldsMap);
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61140).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61141).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Runs two requests in sequence: first postByteVerify, then, only if that response reports
     * success, submitSdkRequest with the same sdkData and fields. On failure the first response
     * goes to the caller and the sdk data is never sent. The callback fires once in either case.
     */
    public static void submitWithFallback(final CertCallbacks.NetResultCallback callback,
        final String sdkData, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{callback, sdkData, formFieldsMap}, null, changeQuickRedirect, true, 61180).isSupported) {
            return;
        }
        // postByteVerify copies formFieldsMap before adding "verify_channel", so that key does not
        // leak into the second request built from the same map.
        postByteVerify(new CertCallbacks.NetResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(NetResponse result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 61144).isSupported) {
                    return;
                }
                // success is read without a null check on result; NetResponse is always built by
                // the senders above.
                if (result.success) {
                    submitSdkRequest(callback, sdkData, formFieldsMap);
                } else {
                    callback.onResult(result);
                }
            }
        }, formFieldsMap);
    }

    /**
     * Runs three steps in order. It uploads sdkData to the face compare path, logs how that went,
     * then always calls queryFaceResult. The caller's callback receives only the query response,
     * never the compare response, even when the compare upload failed.
     */
    public static void uploadFaceDetection(final CertCallbacks.NetResultCallback callback,
        final String bizToken, final String sdkData, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{callback, bizToken, sdkData, formFieldsMap}, null, changeQuickRedirect, true, 61177).isSupported) {
            return;
        }
        submitSdkRequest(new CertCallbacks.NetResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(NetResponse result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 61143).isSupported) {
                    return;
                }
                // sdk_result is "success" or "fail". cert_code and cert_sub_code are copied from
                // the response data when present; optString gives "" for a missing key.
                JSONObject params = new JSONObject();
                try {
                    params.put("sdk_result", result.success ? "success" : "fail");
                    if (result.data != null) {
                        params.put("cert_code", result.data.optString("cert_code"));
                        params.put("cert_sub_code", result.data.optString("cert_sub_code"));
                    }
                } catch (Exception e) {
                }
                // When CertManager has an EventLogger for bizToken, the event and a
                // "face_compare_end" mark are logged through it. Otherwise only the event goes to
                // the global AuthLogger.
                EventLogger model = CertManager.getInstance().getCertModel(bizToken);
                if (model != null) {
                    model.logEvent("face_detection_sdk_return", params);
                    model.logEvent("face_compare_end", "face_detect_timestamp");
                } else {
                    AuthLogger.logEvent("face_detection_sdk_return", params);
                }
                // Runs whether the compare upload succeeded or not; its callback is the caller's
                // original one.
                queryFaceResult(callback, bizToken, formFieldsMap);
            }
        }, sdkData, formFieldsMap);
    }

    /**
     * Same image packing as uploadImage, but the caller chooses the target url and the part's
     * field name. It is posted with postFileAbsolute rather than postFile.
     */
    public static void uploadImageWithField(final Context context, final CertCallbacks.NetResultCallback callback, final String imageType, final String url, final String field, final int quality, final Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{context, callback, imageType, url, field, new Integer(quality), formFieldsMap}, null, changeQuickRedirect, true, 61190).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61155).isSupported) {
                    return;
                }
                try {
                    Map<String, String> formFields = formFieldsMap;
                    if (formFieldsMap == null) {
                        formFields = new HashMap<>();
                    }
                    if (!TextUtils.isEmpty(imageType)) {
                        formFields.put("image_type", imageType);
                    }

                    // 0 quality again becomes 85. A missing cache entry leaves the stream empty,
                    // and an empty part is sent, as in uploadImage.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int realQuality = quality != 0 ? quality : 85;
                    CapturedImage capturedImage = ImageCache.images.get(imageType);
                    ExifInterface exif = null;
                    if (capturedImage != null && capturedImage.getBitmap() != null) {
                        capturedImage.getBitmap().compress(Bitmap.CompressFormat.JPEG, realQuality, baos);
                        exif = capturedImage.getExif();
                    }
                    byte[] imageBuffer = applyExifOrientation(context, exif, baos.toByteArray());
                    Map<String, Pair<String, byte[]>> fileFieldsMap = new HashMap<>();
                    Pair<String, byte[]> image = new Pair<>("image.jpg", imageBuffer);
                    // A null or empty field falls back to "image"; otherwise the caller's name is
                    // used, and the filename stays "image.jpg".
                    if (TextUtils.isEmpty(field)) {
                        fileFieldsMap.put("image", image);
                    } else {
                        fileFieldsMap.put(field, image);
                    }
                    final CertResult result = HttpRequestHelper.postFileAbsolute(url, formFields, fileFieldsMap);
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61153).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61154).isSupported) {
                                return;
                            }
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Copies the caller's fields into a new map, adds verify_channel set to "byte", and POSTs them
     * to the submit path through sendRequest. The caller's map is not modified.
     */
    public static void postByteVerify(CertCallbacks.NetResultCallback callback, Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{callback, formFieldsMap}, null, changeQuickRedirect, true, 61186).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (formFieldsMap != null) {
            params.putAll(formFieldsMap);
        }
        // put runs after putAll, so a caller-supplied verify_channel is overwritten.
        params.put("verify_channel", "byte");
        sendRequest(callback, "POST", UrlConstant.getSubmitPath(), params);
    }

    /**
     * GETs the liveness detection path, with formFieldsMap sent as the request parameters.
     * formFieldsMap must not be null, because get is called on it before anything else.
     */
    public static void applyAction(CertCallbacks.NetResultCallback callback, boolean isVideo, Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{callback, new Byte(isVideo ? (byte) 1 : 0), formFieldsMap}, null, changeQuickRedirect, true, 61187).isSupported) {
            return;
        }
        // isFlash is true only when liveness_type is exactly "video". For "motion" or a missing
        // key (null) it is false. isVideo and isFlash together choose the path.
        boolean isFlash = TextUtils.equals("video", formFieldsMap.get("liveness_type"));
        sendRequest(callback, "GET", UrlConstant.getLiveDetectPath(isVideo, isFlash), formFieldsMap);
    }

    /**
     * Thin wrapper that sends sdkData to UrlConstant.getFaceComparePath() through uploadSdkData.
     * It inherits that method's error reporting for a null sdkData.
     */
    public static void submitSdkRequest(CertCallbacks.NetResultCallback callback, String sdkData, Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{callback, sdkData, formFieldsMap}, null, changeQuickRedirect, true, 61182).isSupported) {
            return;
        }
        uploadSdkData(callback, UrlConstant.getFaceComparePath(), sdkData, formFieldsMap);
    }

    /**
     * POSTs formFieldsMap to the query path, and logs a "face_detect_timestamp" mark when an
     * EventLogger exists for bizToken. It then forwards the response unchanged.
     */
    public static void queryFaceResult(final CertCallbacks.NetResultCallback callback, final String bizToken, Map<String, String> formFieldsMap) {
        if (PatchProxy.proxy(new Object[]{callback, bizToken, formFieldsMap}, null, changeQuickRedirect, true, 61174).isSupported) {
            return;
        }
        CertUploadApi.sendRequest(new CertCallbacks.NetResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(NetResponse result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 61145).isSupported) {
                    return;
                }
                EventLogger logger = CertManager.getInstance().getCertModel(bizToken);
                if (logger != null) {
                    logger.logEvent("face_qeury_result", "face_detect_timestamp");
                }
                // Unlike the other senders, a null callback is tolerated here; the response is
                // then just dropped.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }, "POST", UrlConstant.getQueryPath(), formFieldsMap);
    }

    /**
     * Posts caller-built file parts to the save-cert-video path without changing them, so the
     * caller decides every part's field name, filename and bytes.
     */
    public static void uploadMultipart(final CertCallbacks.NetResultCallback callback, Map<String, String> formFieldsMap, Map<String, Pair<String, byte[]>> fileFieldsMap) {
        if (PatchProxy.proxy(new Object[]{callback, formFieldsMap, fileFieldsMap}, null, changeQuickRedirect, true, 61181).isSupported) {
            return;
        }
        new BcThread() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61146).isSupported) {
                    return;
                }
                try {
                    // The fields are copied into a new map, so the caller's map is never changed;
                    // null becomes an empty map.
                    Map<String, String> formFields = formFieldsMap != null ? new HashMap<>(formFieldsMap) : new HashMap<String, String>();
                    // A null fileFieldsMap is passed through as is, unlike the packing uploads,
                    // which always build a map.
                    final CertResult result = HttpRequestHelper.postFile(UrlConstant.getSaveCertVideoPath(), formFields, fileFieldsMap);
                    // As in the other uploads, the result is delivered through postToMain.
                    CertManager.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(new NetResponse(result));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = CertConstants.getErrorCode(e);
                    AuthLogger.logException(e, errorCode);
                    final Pair<Integer, String> errorPair = new Pair<>(errorCode, Log.getStackTraceString(e));
                    CertManager.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(new NetResponse(errorPair));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Copies the captured image's EXIF data into freshly compressed JPEG bytes by way of a
     * temporary cache file. If exif is null, the file cannot be saved, or anything throws, the
     * input bytes come back unchanged. When reading the file back returns null, the input is kept
     * too.
     */
    private static byte[] applyExifOrientation(Context context, ExifInterface exif, byte[] buffer) {
        // When PatchProxy handles the call, its result is returned as the byte array.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, exif, buffer}, null, changeQuickRedirect, true, 61172);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        if (exif == null) {
            return buffer;
        }

        try {
            // System.nanoTime in the name makes two calls on separate upload threads unlikely to
            // share a temp file. An empty returned path means the save failed and the bytes are
            // returned as is.
            String tmp = FileUtils2.saveToCacheFile(context, buffer, "img_tmp_" + System.nanoTime() + ".jpg");
            if (!TextUtils.isEmpty(tmp)) {
                try {
                    // The EXIF data is written into the saved file, and the file is then read
                    // back, so the returned bytes are the file with that data added.
                    FileUtils2.writeExif(exif, tmp);
                    byte[] ret = FileUtils2.readImageBytes(tmp);
                    if (ret != null) {
                        buffer = ret;
                    }
                } finally {
                    // In a finally block, so the temp file is removed even when writeExif or the
                    // read throws.
                    FileUtils2.deleteFile(tmp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
