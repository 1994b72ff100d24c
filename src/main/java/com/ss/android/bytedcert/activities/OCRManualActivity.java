/*
 * Runs a full-screen camera page where the user photographs an identity document or picks one from
 * the album, uploads it for OCR, and returns the recognised fields to the caller. Callers obtain
 * the launching intent and the required camera permission through createFactory's provider. A
 * shutter tap takes a picture, DecodeImageTask decodes and caches it on a worker thread, and
 * uploadImage sends it. An album pick goes through onImagePicked to the same uploadImage. The
 * upload callback either crops the cached front image and finishes with RESULT_OK, or shows a
 * quit/retry dialog. Every method first asks PatchProxy.proxy and runs its own body only when that
 * result is not supported.
 */
package com.ss.android.bytedcert.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.album.AlbumHelper;
import com.ss.android.bytedcert.cache.ImageCache;
import com.ss.android.bytedcert.callback.CertCallbacks;
import com.ss.android.bytedcert.callback.ImagePickCallbacks;
import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.bytedcert.dialog.CertDialog;
import com.ss.android.bytedcert.dialog.LoadingPresenter;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.model.CapturedImage;
import com.ss.android.bytedcert.net.CertUploadApi;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.bytedcert.utils.BitmapUtils;
import com.ss.android.bytedcert.utils.FileNameUtils;
import com.ss.android.bytedcert.utils.FileUtils2;
import com.ss.android.bytedcert.utils.ScreenUtils;
import com.ss.android.bytedcert.view.camera.CameraConfig;
import com.ss.android.bytedcert.view.camera.MyPreview;
import com.ss.android.bytedcert.view.camera.PictureCallback;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.permission.PermissionEntity;
import com.ss.android.cert.manager.utils.CameraCompat;
import com.ss.android.cert.manager.model.log.AuthLogger;
import com.ss.android.cert.manager.thread.BcThread;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PictureCallback so that cameraPreview.takePicture(this) delivers the captured JPEG
 * bytes to onImageCaptured.
 */
public class OCRManualActivity extends BytedCertSdkActivity implements PictureCallback {
    /**
     * Redirect hook passed to every PatchProxy.proxy call in this class; the inner classes each
     * declare their own.
     */
    public static ChangeQuickRedirect quickRedirect;
    private ImageView imageView;
    private TextView hintView;
    private TextView albumLinkView;
    private Button captureButton;
    private MyPreview cameraPreview = null;
    private String hintText = null;
    private String documentType = null;
    /**
     * Capture guard: 0 means a shutter tap is accepted and 1 means a capture is in progress. Only
     * onResume and resetCapture (the dialog's retry button) set it back to 0, so after a failed
     * upload a new photo needs a retry or a resume.
     */
    private int captureState = 0;
    /**
     * Time the page was created, taken with CameraCompat.now() in onCreate; DecodeImageTask
     * subtracts it to log how long the capture took.
     */
    private long startTime = 0;
    /**
     * Handler bound to the main looper, so the loading dialog is shown and dismissed on the UI
     * thread even when uploadImage or the network callback runs elsewhere.
     */
    private final Handler mainHandler = new WeakHandler(Looper.getMainLooper(), null);
    private LoadingPresenter loadingDialog = null;
    /**
     * Reported as submit_type in the result event. uploadImage sets it to "camera" or "album"
     * before each upload.
     */
    private String submitType = "camera";
    /**
     * Set only when the flow's cert model is a FaceLiveController. When it is null, events go to
     * AuthLogger and the upload is sent with an empty parameter map.
     */
    private FaceLiveController session;

    /**
     * Builds the launch intent and the permission set for this page from the document type and
     * flow id given to createFactory.
     */
    static class OcrIntentProvider implements PermissionIntentProvider {
        public static ChangeQuickRedirect quickRedirect;
        final String flowId;
        final String type;

        OcrIntentProvider(String type, String flowId) {
            this.type = type;
            this.flowId = flowId;
        }

        @Override
        public Intent createIntent(Context context, boolean alreadyGranted) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Byte(alreadyGranted ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 60298);
            if (proxy.isSupported) {
                return (Intent) proxy.result;
            }
            Intent intent = new Intent(context, OCRManualActivity.class);
            intent.putExtra("type", this.type);
            intent.putExtra("flow_id", this.flowId);
            // Side effect on shared camera configuration: sets the static facing to 0 before the
            // activity is started, so the preview opens with that facing.
            CameraConfig.cameraFacing = 0;
            return intent;
        }

        @Override
        public HashMap<String, PermissionEntity> getPermissionEntities(Context context) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 60297);
            if (proxy.isSupported) {
                return (HashMap) proxy.result;
            }
            // The map holds one entry, the camera permission, keyed by its permission string.
            HashMap<String, PermissionEntity> hashMap = new HashMap();
            PermissionEntity cameraEntity = PermissionEntity.getCameraEntity(context);
            hashMap.put(cameraEntity.permission, cameraEntity);
            return hashMap;
        }
    }

    class CaptureClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect quickRedirect;

        CaptureClickListener() {
        }

        @Override
        public void onClick(View view) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 60299);
            // Ignore further taps until the current capture has been handled
            if (!proxy.isSupported && OCRManualActivity.this.captureState == 0) {
                OCRManualActivity.this.captureState = 1;
                // With no preview, captureState stays 1 and later taps are ignored until onResume
                // resets it.
                if (OCRManualActivity.this.cameraPreview != null) {
                    OCRManualActivity.this.cameraPreview.takePicture(OCRManualActivity.this);
                }
            }
        }
    }

    class AlbumClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect quickRedirect;

        AlbumClickListener() {
        }

        @Override
        public void onClick(View view) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 60301);
            if (!proxy.isSupported) {
                // Marks on the shared CertManager that the image for this flow comes from the
                // album.
                CertManager.getInstance().modelDir = "from_album";
                // Request code 3 is the same code onActivityResult checks, so a result arriving
                // through either path ends in onImagePicked.
                AlbumHelper.openAlbum(OCRManualActivity.this, 3, CertManager.getInstance().listener,
                        new ImagePickCallbacks.ResultListener() {
                    public static ChangeQuickRedirect quickRedirect;

                    @Override
                    public void onPickResult(String[] paths, int endFlag, String extra) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paths, new Integer(endFlag), extra}, this, quickRedirect, false, 60300);
                        if (!proxy.isSupported) {
                            if (endFlag == 0) {
                                // endFlag == 0 means success. The first path is used and any others are
                                // ignored.
                                OCRManualActivity.accessOnImagePicked(OCRManualActivity.this, paths[0]);
                            } else {
                                // Any non-zero endFlag shows the quit/retry dialog with the
                                // album-image error message instead of uploading.
                                OCRManualActivity.accessShowErrorDialog(OCRManualActivity.this, OCRManualActivity.this,
                                        CertConstants.CertErrorCodes.ALBUM_IMAGE_ERROR.second);
                            }
                        }
                    }
                });
            }
        }
    }

    class CloseClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect quickRedirect;

        CloseClickListener() {
        }

        @Override
        public void onClick(View view) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 60302);
            if (!proxy.isSupported) {
                // Closing the page finishes with RESULT_CANCELED and the USER_CANCEL status code.
                OCRManualActivity.accessFinishWithResult(OCRManualActivity.this, false,
                        CertConstants.CertErrorCodes.USER_CANCEL.first.intValue(), null);
            }
        }
    }

    class ErrorDialogListener implements CertDialog.Listener {
        public static ChangeQuickRedirect quickRedirect;
        final CertDialog dialog;

        ErrorDialogListener(CertDialog certDialog) {
            this.dialog = certDialog;
        }

        @Override
        public void onFirstClick() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 60307);
            if (!proxy.isSupported) {
                this.dialog.dismiss();
                // Quit dismisses the dialog and then finishes with the ERROR_DIALOG_QUIT status
                // code.
                OCRManualActivity.accessFinishWithResult(OCRManualActivity.this, false,
                        CertConstants.CertErrorCodes.ERROR_DIALOG_QUIT.first.intValue(), null);
            }
        }

        @Override
        public void onSecondClick() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 60306);
            // Retry is skipped when the activity is already finishing or destroyed, because
            // resetCapture restarts the camera preview.
            if (!proxy.isSupported && !OCRManualActivity.this.isFinishedOrDestroyed()) {
                OCRManualActivity.accessResetCapture(OCRManualActivity.this);
            }
        }
    }

    /**
     * Runs off the UI thread. It decodes the captured JPEG, extracts its EXIF, records the capture
     * time, caches the bitmap under the document type and starts the upload.
     */
    class DecodeImageTask implements Runnable {
        public static ChangeQuickRedirect quickRedirect;
        final byte[] data;

        DecodeImageTask(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 60308).isSupported) {
                // A null bitmap from undecodable bytes is not cached, but the upload below still
                // starts.
                Bitmap bitmap = BitmapFactory.decodeByteArray(this.data, 0, this.data.length);
                // ExifInterface in this code is built from a file path, so the bytes are written
                // to a temporary file first. If saving returns an empty path, exifInterface stays
                // null.
                String imagePath = FileUtils2.saveToFile(OCRManualActivity.this, this.data, "img_old.jpg");
                ExifInterface exifInterface = null;
                // Read the EXIF data from a temporary file, then remove the file
                if (!TextUtils.isEmpty(imagePath)) {
                    try {
                        exifInterface = new ExifInterface(imagePath);
                        FileUtils2.deleteFile(imagePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Elapsed time from onCreate to decode. For example, a start of 1000 and a decode
                // at 4500 store 3500, which is logged as "3500ms".
                CertManager.getInstance().startTime = CameraCompat.now() - OCRManualActivity.this.startTime;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(CertManager.getInstance().startTime);
                stringBuilder.append("ms");
                Logger.e("image time:", stringBuilder.toString());
                if (bitmap != null) {
                    CapturedImage capturedImage = new CapturedImage(bitmap, exifInterface);
                    // Keyed by the intent's "type" (the empty string when absent), so a later
                    // capture of the same type replaces the earlier entry.
                    ImageCache.images.put(OCRManualActivity.this.documentType, capturedImage);
                }
                // A null path marks this as a camera upload: uploadImage then sets submitType to
                // "camera" and keeps the EXIF read above for the cropped image.
                OCRManualActivity.accessUploadImage(OCRManualActivity.this, null, exifInterface);
            }
        }
    }

    /**
     * Static bridges through which the inner and anonymous classes reach this activity's private
     * methods. Each checks PatchProxy itself and then calls the private method, which checks
     * again.
     */
    static void accessResetCapture(OCRManualActivity ocrActivity) {
        if (!PatchProxy.proxy(new Object[]{ocrActivity}, null, quickRedirect, true, 60314).isSupported) {
            ocrActivity.resetCapture();
        }
    }

    static void accessShowErrorDialog(OCRManualActivity ocrActivity, Activity activity, String message) {
        if (!PatchProxy.proxy(new Object[]{ocrActivity, activity, message}, null, quickRedirect, true, 60326).isSupported) {
            ocrActivity.showErrorDialog(activity, message);
        }
    }

    static void accessReportResult(OCRManualActivity ocrActivity, NetResponse netResponse) {
        if (!PatchProxy.proxy(new Object[]{ocrActivity, netResponse}, null, quickRedirect, true, 60320).isSupported) {
            ocrActivity.reportResult(netResponse);
        }
    }

    static void accessOnImagePicked(OCRManualActivity ocrActivity, String path) {
        if (!PatchProxy.proxy(new Object[]{ocrActivity, path}, null, quickRedirect, true, 60317).isSupported) {
            ocrActivity.onImagePicked(path);
        }
    }

    static void accessUploadImage(OCRManualActivity ocrActivity, String path, ExifInterface exifInterface) {
        if (!PatchProxy.proxy(new Object[]{ocrActivity, path, exifInterface}, null, quickRedirect, true, 60316).isSupported) {
            ocrActivity.uploadImage(path, exifInterface);
        }
    }

    static void accessFinishWithResult(OCRManualActivity ocrActivity, boolean success, int status, JSONObject data) {
        if (!PatchProxy.proxy(new Object[]{ocrActivity, new Byte(success ? (byte) 1 : (byte) 0), new Integer(status), data}, null, quickRedirect, true, 60310).isSupported) {
            ocrActivity.finishWithResult(success, status, data);
        }
    }

    /**
     * Entry point for callers: the returned provider carries the document type and flow id that
     * onCreate and initViews later read back as the "type" and "flow_id" extras.
     */
    public static PermissionIntentProvider createFactory(String type, String flowId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type, flowId}, null, quickRedirect, true, 60327);
        if (proxy.isSupported) {
            return (PermissionIntentProvider) proxy.result;
        }
        return new OcrIntentProvider(type, flowId);
    }

    @Override
    public void onCreate(Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 60311);
        if (!proxy.isSupported) {
            super.onCreate(bundle);
            // Portrait is requested on every API level except 26, where the orientation is left as
            // the manifest sets it.
            if (Build.VERSION.SDK_INT != 26) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setContentView(ResourceIds.LayoutRes.ocr_manual_activity);
            String flowId = getIntent().getStringExtra("flow_id");
            // Looks up the flow's cert model by the "flow_id" extra. Only a FaceLiveController
            // result is kept as the session.
            EventLogger certModel = CertManager.getInstance().getCertModel(flowId);
            if (certModel instanceof FaceLiveController) {
                this.session = (FaceLiveController) certModel;
            }
            // Status bar and navigation bar colours come from the theme the manager returns for
            // this flow's model.
            ThemeConfig detector = CertManager.getInstance().getDetector(certModel);
            ScreenUtils.setStatusBarColor(this, detector.getScreenColor());
            ScreenUtils.setNavigationBarColor(this, detector.getNavBarColor());
            ScreenUtils.applyImmersiveMode(this);
            // startTime must be set before any capture, since DecodeImageTask measures from it.
            this.startTime = CameraCompat.now();
            initViews();
            setupHintText();
        }
    }

    private void setupHintText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 60322);
        if (!proxy.isSupported) {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            this.hintView = findViewById(ResourceIds.IdRes.ocr_hint_text);
            // The hint shifts left by three eighteenths of the screen width plus 20dp, truncated
            // to int. For example, a width of 1080 gives 180; if dp2px(20) gives 60, the
            // translation is -240.
            this.hintView.setTranslationX((float) (-((int) ((((double) screenWidth) / 18.0d) * 3.0d
                    + ScreenUtils.dp2px(this, 20.0f)))));
            // hintText is set in initViews, which onCreate calls first, so only the "front" type
            // shows a hint; other types show empty text.
            CharSequence charSequence = this.hintText;
            if (charSequence != null) {
                this.hintView.setText(charSequence);
            } else {
                this.hintView.setText("");
            }
        }
    }

    private void initViews() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 60309);
        if (!proxy.isSupported) {
            // documentType falls back to "" below, so the ImageCache key and the saved album path
            // key are never null.
            this.documentType = getIntent().getStringExtra("type");
            this.cameraPreview = findViewById(ResourceIds.IdRes.ocr_camera_preview);
            this.imageView = findViewById(ResourceIds.IdRes.ocr_close_button);
            this.albumLinkView = findViewById(ResourceIds.IdRes.ocr_album_link);
            this.captureButton = findViewById(ResourceIds.IdRes.ocr_capture_button);
            FaceLiveController faceLiveController = this.session;
            if (faceLiveController == null) {
                // Logs through the session when there is one, otherwise through AuthLogger, as
                // reportResult also does.
                AuthLogger.logEvent("manual_detection_camera_show");
            } else {
                faceLiveController.logEvent("manual_detection_camera_show", (JSONObject) null);
            }
            if (this.documentType == null) {
                this.documentType = "";
            }
            if ("front".equals(this.documentType)) {
                this.hintText = getString(ResourceIds.StringIds.ocr_front_hint);
            }
            this.captureButton.setOnClickListener(new CaptureClickListener());
            TextView textView = this.albumLinkView;
            // Turns part of the album link text into a clickable span that opens the album through
            // AlbumClickListener.
            ScreenUtils.setClickableLink(textView, textView.getText().toString(),
                    getString(ResourceIds.StringIds.ocr_album_link_text), "", new AlbumClickListener());
            this.imageView.setOnClickListener(new CloseClickListener());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean hasPath = false;
        if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, quickRedirect, false, 60325).isSupported) {
            // Handles only request code 3, the album request. A missing intent, missing data or an
            // unresolvable path all lead to the same album-image error dialog.
            if (requestCode == 3) {
                if (intent == null || intent.getData() == null) {
                    showErrorDialog(this, CertConstants.CertErrorCodes.ALBUM_IMAGE_ERROR.second);
                } else {
                    // The content URI is converted to a file path because uploadImage later reads
                    // EXIF from that path.
                    String path = FileUtils2.getPathFromUri(this, intent.getData());
                    if (!TextUtils.isEmpty(path)) {
                        hasPath = true;
                    }
                    if (hasPath) {
                        onImagePicked(path);
                    } else {
                        showErrorDialog(this, CertConstants.CertErrorCodes.ALBUM_IMAGE_ERROR.second);
                    }
                }
            }
        }
    }

    private void reportResult(NetResponse netResponse) {
        if (!PatchProxy.proxy(new Object[]{netResponse}, this, quickRedirect, false, 60312).isSupported) {
            try {
                JSONObject params = new JSONObject();
                // Event fields: "success" or "fail", "camera" or "album", and the response's error
                // code and message. It is called after finishWithResult, so the event is logged
                // even as the page closes.
                params.put("result", netResponse.success ? "success" : "fail");
                params.put("submit_type", this.submitType);
                params.put("error_code", netResponse.errorCode);
                params.put("fail_info", netResponse.errorMessage);
                FaceLiveController faceLiveController = this.session;
                if (faceLiveController == null) {
                    AuthLogger.logEventWithParams("manual_detection_photo_result", params);
                } else {
                    faceLiveController.logEvent("manual_detection_photo_result", params);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadImage(String imagePath, ExifInterface exifInterface) {
        if (PatchProxy.proxy(new Object[]{imagePath, exifInterface}, this, quickRedirect, false, 60318).isSupported) {
            return;
        }
        // A null or empty path means the image came from the camera and sits in ImageCache; a real
        // path means an album file.
        this.submitType = TextUtils.isEmpty(imagePath) ? "camera" : "album";
        try {
            // If creating the presenter throws, the error is swallowed and loadingDialog keeps
            // whatever value it already had, possibly null, which the show and dismiss helpers
            // then receive.
            this.loadingDialog = LoadingPresenter.create(this);
        } catch (Exception unused) {
        }
        // Posted to the main looper because on the camera path this method runs on
        // DecodeImageTask's worker thread.
        this.mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 60303).isSupported) {
                    FileNameUtils.showDialog(OCRManualActivity.this.loadingDialog);
                }
            }
        });
        CertUploadApi.uploadFrontBackImages(this, new CertCallbacks.NetResultCallback() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onResult(NetResponse netResponse) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{netResponse}, this, quickRedirect, false, 60305);
                if (!proxy.isSupported) {
                    // The dismiss is posted to the main looper before the response is examined, so
                    // the loader is hidden on both success and failure.
                    OCRManualActivity.this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect quickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 60304).isSupported) {
                                FileNameUtils.dismissDialog(OCRManualActivity.this.loadingDialog);
                            }
                        }
                    });
                    if (netResponse == null || !netResponse.success) {
                        if (netResponse == null) {
                            // A null response is replaced by a NETWORK_ERROR response, so the
                            // dialog message and the reported result below always have a
                            // NetResponse to read.
                            netResponse = new NetResponse(CertConstants.CertErrorCodes.NETWORK_ERROR);
                        }
                        try {
                            OCRManualActivity activity = OCRManualActivity.this;
                            // If showing the dialog throws, for example because the callback is
                            // not on a thread that can show it, the same message is shown as a
                            // short Toast instead.
                            OCRManualActivity.accessShowErrorDialog(activity, activity, netResponse.errorMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(OCRManualActivity.this, netResponse.errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        JSONObject data = netResponse.responseJson.optJSONObject("data");
                        if (data != null) {
                            // Card corners as four x/y pairs, used to crop the cached front image
                            JSONArray corners = data.optJSONArray("front_image_card_corners");
                            // Cropping runs only for exactly eight values, read as (x,y) pairs at
                            // indexes 0-1, 2-3, 4-5 and 6-7. Each value is parsed from its string
                            // form.
                            if (corners != null && corners.length() == 8) {
                                Point point = new Point(Integer.parseInt(corners.optString(0)), Integer.parseInt(corners.optString(1)));
                                Point point2 = new Point(Integer.parseInt(corners.optString(2)), Integer.parseInt(corners.optString(3)));
                                Point point3 = new Point(Integer.parseInt(corners.optString(4)), Integer.parseInt(corners.optString(5)));
                                Point point4 = new Point(Integer.parseInt(corners.optString(6)), Integer.parseInt(corners.optString(7)));
                                // The crop always targets the cached "front" entry, whatever
                                // documentType this page was opened with.
                                CapturedImage capturedImage = ImageCache.images.get("front");
                                if (capturedImage != null) {
                                    Bitmap bitmap = capturedImage.getBitmap();
                                    if (bitmap != null) {
                                        bitmap = BitmapUtils.cropByCorners(bitmap, point, point2, point3, point4);
                                        if (bitmap != null) {
                                            try {
                                                // An album upload reads EXIF from the picked file. A
                                                // camera upload reuses the EXIF from
                                                // DecodeImageTask. With neither, the cropped bitmap
                                                // is not stored and the uncropped entry stays in the
                                                // cache.
                                                if (!TextUtils.isEmpty(imagePath)) {
                                                    ExifInterface pickedExif = new ExifInterface(imagePath);
                                                    ImageCache.images.put("front", new CapturedImage(bitmap, pickedExif));
                                                } else if (exifInterface != null) {
                                                    ImageCache.images.put("front", new CapturedImage(bitmap, exifInterface));
                                                }
                                            } catch (IOException e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Success finishes the page whether or not cropping happened.
                        // finishWithResult copies identity_code and identity_name from "data" into
                        // the result intent.
                        OCRManualActivity.accessFinishWithResult(OCRManualActivity.this, true, 0,
                                netResponse.responseJson.optJSONObject("data"));
                    }
                    // Runs after both branches, so every upload response, successful or not,
                    // produces one manual_detection_photo_result event.
                    OCRManualActivity.accessReportResult(OCRManualActivity.this, netResponse);
                    Log.d("OCRManualActivity ", "onRequestFinish: " + netResponse);
                }
            }
        }, 90, this.session == null ? new HashMap() : this.session.fillRequestParams(null));
    }

    private void onImagePicked(String path) {
        if (!PatchProxy.proxy(new Object[]{path}, this, quickRedirect, false, 60315).isSupported) {
            // Records the picked file path under the document type before uploading it.
            AlbumHelper.saveImagePath(this.documentType, path);
            // A null EXIF is passed because, with a non-empty path, the success branch reads EXIF
            // from the file itself.
            uploadImage(path, null);
        }
    }

    private void showErrorDialog(Activity activity, String message) {
        if (!PatchProxy.proxy(new Object[]{activity, message}, this, quickRedirect, false, 60319).isSupported) {
            CertDialog certDialog = new CertDialog(activity);
            certDialog.setHintText(getString(ResourceIds.StringIds.ocr_error_title));
            certDialog.setMessage(message);
            certDialog.setFirstButtonText(getString(ResourceIds.StringIds.ocr_error_quit));
            certDialog.setSecondButtonText(getString(ResourceIds.StringIds.ocr_error_retry));
            // The dialog cannot be dismissed by back or an outside tap, so the user must choose
            // quit or retry.
            certDialog.setCancelable(false);
            certDialog.setListener(new ErrorDialogListener(certDialog));
            certDialog.show();
        }
    }

    private void resetCapture() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 60313);
        if (!proxy.isSupported) {
            // Clears the capture guard and restarts the preview so a new shutter tap takes another
            // picture.
            this.captureState = 0;
            this.cameraPreview.restartPreview();
        }
    }

    @Override
    public void onImageCaptured(String fileName, byte[] data) {
        if (!PatchProxy.proxy(new Object[]{fileName, data}, this, quickRedirect, false, 60328).isSupported) {
            // Decoding, file I/O and starting the upload are moved off the thread that delivers
            // the picture.
            new BcThread(new DecodeImageTask(data)).start();
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 60321).isSupported) {
            super.onResume();
            // Any capture left pending when the page was paused is dropped, so the shutter works
            // again after returning.
            this.captureState = 0;
        }
    }

    @Override
    public void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 60323).isSupported) {
            // The cancel result is set and finish() is called before the default back handling
            // runs.
            finishWithResult(false, CertConstants.CertErrorCodes.USER_CANCEL.first.intValue(), null);
            super.onBackPressed();
        }
    }

    private void finishWithResult(boolean success, int status, JSONObject data) {
        if (!PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), new Integer(status), data}, this, quickRedirect, false, 60324).isSupported) {
            Intent intent = new Intent();
            // Success returns RESULT_OK with the status and the identity fields (optString yields
            // "" for a missing key). Failure returns RESULT_CANCELED with only the status. Both
            // branches then finish the page.
            if (success) {
                if (data != null) {
                    intent.putExtra("identity_code", data.optString("identity_code"));
                    intent.putExtra("identity_name", data.optString("identity_name"));
                }
                intent.putExtra("status", status);
                setResult(RESULT_OK, intent);
            } else {
                intent.putExtra("status", status);
                setResult(RESULT_CANCELED, intent);
            }
            finish();
        }
    }
}
