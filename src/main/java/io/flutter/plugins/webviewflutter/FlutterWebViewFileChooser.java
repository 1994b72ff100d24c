/*
 * Runs an Android WebView file-input request. onShowFileChooser stores the page's callback and
 * scans the accept types. It then either shows a bottom sheet offering camera or album, or goes
 * straight to video capture. Permission checks that find a permission missing ask for it and
 * return false, so the flow picks up again in onRequestPermissionsResult, which reads the need*
 * flags to decide what to launch. Launched activities report back through onActivityResult, which
 * hands URIs or null to the stored callback. All state is static and shared, so setActivity must
 * run first and the host must forward both result callbacks here.
 */
package io.flutter.plugins.webviewflutter;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.flutter.plugins.webviewflutter.extensions.DpUtils;
import io.flutter.plugins.webviewflutter.extensions.PermissionHintView;
import io.flutter.plugins.webviewflutter.extensions.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * There are no instances: every field and method is static, so one chooser request at a time
 * shares the fields below, and a new request overwrites the previous one's state through initData.
 */
public class FlutterWebViewFileChooser {
    /**
     * Used for intents, permission checks, toasts and popups; every path dereferences it, so it
     * must be set through setActivity before a request arrives.
     */
    private static Activity activity;
    /**
     * Passed to each PatchProxy.proxy call; a method uses the proxied result and skips its own
     * body only when isSupported is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The WebView callback for the current request. Cancel and denial paths pass null to it, and
     * most of them then clear the field so the page is not answered a second time.
     */
    private static volatile ValueCallback<Uri[]> fileChosenCallback;
    /**
     * Fallback URI strings read by the select-file branch of onActivityResult when the returned
     * intent carries neither ClipData nor a data string; initData clears both.
     */
    private static String imageFileData;
    private static String videoFileData;
    /**
     * These codes serve both activity results and permission requests; both result handlers return
     * false for any other code so the host can route it elsewhere.
     */
    private static final int REQUEST_SELECT_FILE = 10000000;
    private static final int TAKE_VIDEO = 10000001;
    private static final int TAKE_PICTURE = 10000002;
    private static final int REQUEST_CAMERA = 10000003;
    private static final int REQUEST_STORAGE = 10000004;
    private static final int REQUEST_RECORD_AUDIO = 10000005;
    /**
     * Where the camera app writes the photo through EXTRA_OUTPUT; a successful TAKE_PICTURE result
     * returns this URI rather than reading the intent.
     */
    private static Uri photoUri = null;
    /**
     * Extra key under which startTakePicture puts imageFileData on the capture intent.
     */
    private static String PHOTOPATH = "PhotoPath";
    private static Uri videoUri = null;
    /**
     * These flags record which action is in progress. Permission callbacks use them to resume the
     * right launch, and the dialog's dismiss listener uses them to tell a real choice from a
     * cancel.
     */
    private static boolean needTakePicture = false;
    private static boolean needPickPicture = false;
    private static boolean needTakeVideo = false;
    /**
     * The bottom sheet and the permission hint banner; each is set to null after it is closed
     * through its dismiss method.
     */
    private static PopupWindow popupWindow;
    private static PopupWindow permissionHintWindow;


    /**
     * Must be called before any other method here, since none of them check activity for null.
     */
    public static void setActivity(Activity activity) {
        FlutterWebViewFileChooser.activity = activity;
    }

    /**
     * Returns null before the first showBottomDialog and after dismissDialog has closed the sheet.
     */
    public static PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Returns true when requestCode is one of the three permission codes, after acting on it. A
     * denial is any empty grantResults or a first entry other than 0, which is
     * PackageManager.PERMISSION_GRANTED.
     */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hotfix hook: an installed patch may supply the result instead.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, null, changeQuickRedirect, true, 67747);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The hint banner only accompanies the system prompt, so it is removed as soon as an
        // answer arrives, whether granted or not.
        dismissPermissionHint();
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                // After a denial, shouldShowRequestPermissionRationale is false when the user
                // chose not to be asked again, so the toast points to system settings instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                    ToastUtil.show(activity, "请在手机的[系统设置]中打开应用的相机拍照权限，以使用相机功能");
                }
                resetFileCallback();
            } else {
                // Video also needs audio, so checkRecordAudioPermission may issue a second request
                // that ends in the REQUEST_RECORD_AUDIO branch. The !needTakePicture guard lets a
                // picture chosen in the dialog win when a mixed accept list also set
                // needTakeVideo.
                if (!needTakePicture && needTakeVideo && checkRecordAudioPermission()) {
                    startTakeVideo();
                }
                if (needTakePicture) {
                    startTakePicture();
                }
            }
            return true;
        }
        if (requestCode == REQUEST_RECORD_AUDIO) {
            if (grantResults.length <= 0 || grantResults[0] != 0) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                    ToastUtil.show(activity, "请在手机的[系统设置]中打开应用的录音权限，以使用录音功能");
                }
                resetFileCallback();
            } else if (needTakeVideo) {
                startTakeVideo();
            }
            return true;
        }
        if (requestCode == REQUEST_STORAGE) {
            // Storage answered while a capture, not a pick, is pending: a grant resumes the
            // capture only if the camera is already granted; otherwise the page gets null.
            if (!needPickPicture && (needTakeVideo || needTakePicture)) {
                if (grantResults.length <= 0 || grantResults[0] != 0) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ToastUtil.show(activity, "请在手机的[系统设置]中打开应用的存储权限，以使用此功能");
                    }
                    if (fileChosenCallback != null) {
                        fileChosenCallback.onReceiveValue(null);
                        fileChosenCallback = null;
                    }
                } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == 0) {
                    if (needTakeVideo) {
                        startTakeVideo();
                    }
                    if (needTakePicture) {
                        startTakePicture();
                    }
                } else if (fileChosenCallback != null) {
                    fileChosenCallback.onReceiveValue(null);
                    fileChosenCallback = null;
                }
            } else if (grantResults.length <= 0 || grantResults[0] != 0) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtil.show(activity, "请在手机的[系统设置]中打开应用的存储权限，以使用此功能");
                }
                if (fileChosenCallback != null) {
                    fileChosenCallback.onReceiveValue(null);
                    fileChosenCallback = null;
                }
            } else {
                startPickPicture();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false for unrelated codes, and also for cancel or success when no callback is
     * pending; otherwise true, even when nothing is delivered.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, null, changeQuickRedirect, true, 67748);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (requestCode != TAKE_PICTURE && requestCode != REQUEST_SELECT_FILE && requestCode != TAKE_VIDEO) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // 0 is Activity.RESULT_CANCELED: the page gets null and the request ends.
            if (resultCode == 0) {
                if (fileChosenCallback == null) {
                    return false;
                }
                fileChosenCallback.onReceiveValue(null);
                fileChosenCallback = null;
                return true;
            }
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {
                if (fileChosenCallback == null) {
                    return false;
                }
                if (requestCode == TAKE_PICTURE) {
                    if (!needTakePicture || photoUri == null) {
                        return true;
                    }
                    fileChosenCallback.onReceiveValue(new Uri[]{photoUri});
                    dismissDialog();
                    return true;
                }
                // Reached for both TAKE_VIDEO and REQUEST_SELECT_FILE: while needTakeVideo is set
                // and a video file was prepared, the recorded video's URI is returned instead of
                // the picked data.
                if (needTakeVideo && videoUri != null) {
                    fileChosenCallback.onReceiveValue(new Uri[]{videoUri});
                    dismissDialog();
                    return true;
                }
                // A multi-select picker returns its items in ClipData, while a single pick comes
                // back as the intent's data string.
                if (requestCode == REQUEST_SELECT_FILE) {
                    Uri[] result = null;
                    ClipData clipData = null;
                    String dataString = null;
                    // A null intent throws here. The catch leaves clipData null and dataString
                    // null, so control falls through to the stored fallback strings.
                    try {
                        clipData = intent.getClipData();
                        dataString = intent.getDataString();
                    } catch (Exception e) {
                        clipData = null;
                    }
                    if (clipData != null || dataString != null) {
                        // Example: picking three images gives a ClipData of three items, so result
                        // has length 3 in selection order.
                        if (clipData != null) {
                            result = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                result[i] = clipData.getItemAt(i).getUri();
                            }
                        } else {
                            // Tries to read a "data" bitmap extra and insert it into MediaStore,
                            // replacing dataString with the new image's URI string. If the extras
                            // are missing or the insert throws, the original dataString is kept
                            // and parsed below.
                            try {
                                Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                dataString = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, (String) null, (String) null);
                            } catch (Exception e2) {
                            }
                            result = new Uri[]{Uri.parse(dataString)};
                        }
                    } else {
                        // When both fallbacks are set the video string is assigned last, so it
                        // wins.
                        if (imageFileData != null) {
                            result = new Uri[]{Uri.parse(imageFileData)};
                        }
                        if (videoFileData != null) {
                            result = new Uri[]{Uri.parse(videoFileData)};
                        }
                    }
                    // result may be null here, which the WebView takes as a cancel.
                    fileChosenCallback.onReceiveValue(result);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    needTakeVideo = false;
                }
            }
        }
        return true;
    }

    /**
     * Clears only per-request state; the activity and popup windows are left as they are.
     */
    static void initData() {
        fileChosenCallback = null;
        photoUri = null;
        videoUri = null;
        imageFileData = null;
        videoFileData = null;
        needTakePicture = false;
        needPickPicture = false;
        needTakeVideo = false;
    }

    static boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{filePathCallback, fileChooserParams}, null, changeQuickRedirect, true, 67742);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        initData();
        fileChosenCallback = filePathCallback;
        boolean isTakePhoto = false;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        // Any accept type other than video offers the camera/album dialog.
        for (String acceptType : acceptTypes) {
            for (String type : acceptType.split(", ?+")) {
                if (!type.equals("video/*")) {
                    isTakePhoto = true;
                } else {
                    needTakeVideo = true;
                }
            }
        }
        // A mixed list shows the dialog and leaves needTakeVideo true.
        if (isTakePhoto) {
            showBottomDialog();
        } else if (needTakeVideo && checkCameraPermission() && checkRecordAudioPermission()) {
            startTakeVideo();
        }
        return true;
    }

    /**
     * Returns true once the camera activity is launched. If no app handles ACTION_IMAGE_CAPTURE or
     * the file cannot be created, it passes null to the callback and returns false.
     */
    private static boolean startTakePicture() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67744);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File imageFile = null;
            try {
                // An IOException from createImage is swallowed, and the null imageFile then sends
                // control to the null answer below.
                imageFile = createImage();
                takePictureIntent.putExtra(PHOTOPATH, imageFileData);
            } catch (IOException e) {
            }
            if (imageFile != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    photoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".webviewfileprovider", imageFile);
                } else {
                    photoUri = Uri.fromFile(imageFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(takePictureIntent, TAKE_PICTURE);
                return true;
            }
        }
        if (fileChosenCallback != null) {
            fileChosenCallback.onReceiveValue(null);
            return false;
        }
        return false;
    }

    /**
     * Mirrors startTakePicture for ACTION_VIDEO_CAPTURE, but returns true on every path, including
     * when the page has been answered with null.
     */
    private static boolean startTakeVideo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67738);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeVideoIntent.resolveActivity(activity.getPackageManager()) != null) {
            File videoFile = null;
            try {
                videoFile = createVideo();
            } catch (IOException e) {
            }
            if (videoFile != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    videoUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".webviewfileprovider", videoFile);
                } else {
                    videoUri = Uri.fromFile(videoFile);
                }
                // Kept as a fallback string for the select-file branch when the result intent
                // carries no data.
                videoFileData = "content:" + videoFile.getAbsolutePath();
                takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                activity.startActivityForResult(takeVideoIntent, TAKE_VIDEO);
                return true;
            }
        }
        if (fileChosenCallback != null) {
            fileChosenCallback.onReceiveValue(null);
            return true;
        }
        return true;
    }

    /**
     * No resolveActivity check is made, so the picker is started whether or not an app handles
     * GET_CONTENT for images.
     */
    private static boolean startPickPicture() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67753);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Intent pickPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickPictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickPictureIntent.setType("image/*");
        // The pick result goes through the REQUEST_SELECT_FILE branch of onActivityResult.
        activity.startActivityForResult(pickPictureIntent, REQUEST_SELECT_FILE);
        return true;
    }

    private static File createImage() throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67749);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        // createTempFile appends a unique part and the suffix to this timestamp prefix, so two
        // captures within the same second still get distinct files.
        String imageFileName = "img_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        // The file lives in the app's own external Pictures directory, which is where the
        // FileProvider URI built from it must point.
        return File.createTempFile(imageFileName, ".jpeg", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    private static File createVideo() throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67737);
        if (proxyResult.isSupported) {
            return (File) proxyResult.result;
        }
        String videoFileName = "file_" + new SimpleDateFormat("yyyy_mm_ss").format(new Date()) + "_";
        // Videos go to the same Pictures directory as photos, with a .3gp suffix.
        return File.createTempFile(videoFileName, ".3gp", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Returns true when the camera permission is held or the API is below 21. Otherwise it shows
     * the hint banner, fires an asynchronous request and returns false; the caller must stop, and
     * the flow resumes under REQUEST_CAMERA.
     */
    static boolean checkCameraPermission() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67739);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= 21 && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != 0) {
            showPermissionHint(activity.getString(R.string.camera_permission_hint_title), activity.getString(R.string.camera_permission_hint));
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return false;
        }
        return true;
    }

    /**
     * Same contract as checkCameraPermission for RECORD_AUDIO; the answer arrives under
     * REQUEST_RECORD_AUDIO.
     */
    static boolean checkRecordAudioPermission() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67750);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= 21 && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != 0) {
            showPermissionHint(activity.getString(R.string.record_audio_permission_hint_title), activity.getString(R.string.record_audio_permission_hint));
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return false;
        }
        return true;
    }

    /**
     * Same contract for WRITE_EXTERNAL_STORAGE. It is called only from the album button, so the
     * answer under REQUEST_STORAGE normally finds needPickPicture set.
     */
    static boolean checkStoragePermission() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67752);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= 21 && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            showPermissionHint(activity.getString(R.string.storage_permission_hint_title), activity.getString(R.string.storage_permission_hint));
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            return false;
        }
        return true;
    }

    static void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67745).isSupported) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            // Dismissing fires the sheet's OnDismissListener, which answers null unless a picture
            // option flag was set first.
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Closes the sheet and answers the page with null, for example after a tap on the backdrop or
     * the cancel button.
     */
    public static void cancelDialog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67736).isSupported) {
            return;
        }
        dismissDialog();
        resetFileCallback();
    }

    public static void resetFileCallback() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67751).isSupported) {
            return;
        }
        if (fileChosenCallback != null) {
            fileChosenCallback.onReceiveValue(null);
            fileChosenCallback = null;
        }
    }

    static void showBottomDialog() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67735).isSupported) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.bottomsheet_dialog, (ViewGroup) null);
        // Both sizes are -1, ViewGroup.LayoutParams.MATCH_PARENT, so the sheet covers the screen.
        // Focusable plus a background drawable lets back presses and outside touches dismiss it.
        popupWindow = new PopupWindow(contentView, -1, -1);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        View rootview = LayoutInflater.from(activity).inflate(R.layout.bottomshett_root, (ViewGroup) null);
        // 80 is Gravity.BOTTOM, anchoring the sheet to the bottom edge.
        popupWindow.showAtLocation(rootview, 80, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67730).isSupported) {
                    return;
                }
                // Back, outside tap or cancel dismiss the sheet without setting a picture flag, so
                // the page is answered with null. Video-only intent is not enough to keep the
                // callback.
                if (!FlutterWebViewFileChooser.needTakePicture && !FlutterWebViewFileChooser.needPickPicture) {
                    FlutterWebViewFileChooser.resetFileCallback();
                }
            }
        });
        // Taps on the full-screen content outside the option buttons count as a cancel.
        contentView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 67731).isSupported) {
                    return;
                }
                FlutterWebViewFileChooser.cancelDialog();
            }
        });
        contentView.findViewById(R.id.open_from_camera).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 67732).isSupported) {
                    return;
                }
                // The flag is set before dismissDialog so the dismiss listener keeps the callback
                // open for the camera.
                FlutterWebViewFileChooser.needTakePicture = true;
                FlutterWebViewFileChooser.dismissDialog();
                if (FlutterWebViewFileChooser.checkCameraPermission()) {
                    FlutterWebViewFileChooser.startTakePicture();
                }
            }
        });
        contentView.findViewById(R.id.open_album).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 67733).isSupported) {
                    return;
                }
                // Set before dismissal for the same reason, and later read by the REQUEST_STORAGE
                // branch to choose the pick path.
                FlutterWebViewFileChooser.needPickPicture = true;
                FlutterWebViewFileChooser.dismissDialog();
                if (FlutterWebViewFileChooser.checkStoragePermission()) {
                    FlutterWebViewFileChooser.startPickPicture();
                }
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 67734).isSupported) {
                    return;
                }
                FlutterWebViewFileChooser.cancelDialog();
            }
        });
    }

    /**
     * Any earlier banner is removed first, so only one hint shows at a time. It is full-width at
     * gravity 48, Gravity.TOP, offset 20dp converted to pixels.
     */
    static void showPermissionHint(String title, String msg) {
        if (PatchProxy.proxy(new Object[]{title, msg}, null, changeQuickRedirect, true, 67746).isSupported) {
            return;
        }
        dismissPermissionHint();
        PermissionHintView hintView = new PermissionHintView(activity);
        hintView.setTitle(title);
        hintView.setMsg(msg);
        permissionHintWindow = new PopupWindow(hintView, -1, -1);
        View rootview = LayoutInflater.from(activity).inflate(R.layout.bottomshett_root, (ViewGroup) null);
        permissionHintWindow.showAtLocation(rootview, 48, 0, DpUtils.dpToPx(20, activity));
    }

    /**
     * Safe to call when no banner exists; onRequestPermissionsResult calls it on every answer.
     */
    static void dismissPermissionHint() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 67741).isSupported) {
            return;
        }
        if (permissionHintWindow != null && permissionHintWindow.isShowing()) {
            permissionHintWindow.dismiss();
            permissionHintWindow = null;
        }
    }
}
