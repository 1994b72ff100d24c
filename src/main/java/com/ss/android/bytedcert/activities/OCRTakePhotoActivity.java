/*
 * Shows a camera preview with a guide image and hint for the photo kind named in the "type" extra,
 * takes one picture and reports the outcome to the caller. createLauncher builds the launching
 * Intent and sets the static CameraConfig.cameraMode as it does so. onCreate and initViews wire
 * the views, and onResume places the hint, clears the capture guard and reapplies the torch state.
 * The shutter sets captureState to 1 and asks the preview for a picture, which arrives through
 * onPhotoTaken. There the bytes are decoded on a background thread, scaled, stored in
 * ImageCache.images under the type, and the activity finishes with status 0 or 1.
 */
package com.ss.android.bytedcert.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.cache.ImageCache;
import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.model.CapturedImage;
import com.ss.android.bytedcert.utils.BitmapUtils;
import com.ss.android.bytedcert.utils.FileUtils2;
import com.ss.android.bytedcert.utils.ScreenUtils;
import com.ss.android.bytedcert.view.camera.CameraConfig;
import com.ss.android.bytedcert.view.camera.MyPreview;
import com.ss.android.bytedcert.view.camera.PictureCallback;
import com.ss.android.cert.manager.permission.PermissionEntity;
import com.ss.android.cert.manager.utils.CameraCompat;
import com.ss.android.cert.manager.thread.BcThread;

import java.util.HashMap;

// Camera screen for taking ID card photos for OCR
public class OCRTakePhotoActivity extends BytedCertSdkActivity implements
        PictureCallback {
    /**
     * Every method first offers its call to PatchProxy with this field and a fixed id; when the
     * returned result is supported, that result stands in for the method and its body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private CertManager certManager;
    private Button cancelButton;
    private ImageView takePhotoButton;
    private ImageView guideImage;
    Resources resources;
    private TextView hintView;
    private ImageView flashButton;
    private MyPreview cameraPreview = null;
    /**
     * Set in onCreate and subtracted in onPhotoTaken, so the reported time runs from screen
     * creation to decoded photo.
     */
    private long startTime;
    private String hintText = null;
    /**
     * Torch state: -1 means not yet chosen (also set again in onStop), 1 on, 0 off.
     */
    private int flashState = -1;
    private String photoType;
    /**
     * Capture guard: 0 allows a shutter press, 1 means a capture is in progress; only onResume
     * sets it back to 0.
     */
    private int captureState = 0;

    /**
     * Returns a provider of the Intent that launches this Activity and of the permissions it needs.
     */
    public static PermissionIntentProvider createLauncher(
            String type,
            String flowId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, flowId}, null, patchRedirect, true, 60347);
        if (result.isSupported) {
            return (PermissionIntentProvider) result.result;
        }
        // The caller gets the Intent and the required permissions from this provider; the
        // permissionGranted flag is not used when building the Intent.
        return new PermissionIntentProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Intent createIntent(Context context, boolean permissionGranted) {
                PatchProxyResult intentResult = PatchProxy.proxy(new Object[]{context, new Byte(permissionGranted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 60330);
                if (intentResult.isSupported) {
                    return (Intent) intentResult.result;
                }
                Intent i = new Intent(context, OCRTakePhotoActivity.class);
                i.putExtra("type", type);
                if (!TextUtils.isEmpty(flowId)) {
                    i.putExtra("flow_id", flowId);
                }
                // "hold" selects camera mode 1 and any other type, including null, selects mode 0;
                // the value is a static, so it must be set before the activity and its preview
                // start, which building the Intent does.
                if ("hold".equals(type)) {
                    CameraConfig.cameraMode = 1;
                } else {
                    CameraConfig.cameraMode = 0;
                }
                return i;
            }

            @Override
            public HashMap<String, PermissionEntity> getPermissionEntities(Context context) {
                PatchProxyResult entitiesResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 60329);
                if (entitiesResult.isSupported) {
                    return (HashMap<String, PermissionEntity>) entitiesResult.result;
                }
                // Only the camera permission is requested, keyed by its permission name.
                HashMap<String, PermissionEntity> permissionEntities = new HashMap<>();
                PermissionEntity cameraPermissionEntity = PermissionEntity.getCameraEntity(context);
                permissionEntities.put(cameraPermissionEntity.permission, cameraPermissionEntity);
                return permissionEntities;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false,
                60343).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Portrait is forced on every API level except 26, where the requested orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ScreenUtils.initWindow(this);
        String flowId = getIntent().getStringExtra("flow_id");
        // The theme is looked up with the flow id from the extras, which may be null when the
        // launcher got an empty id.
        ThemeConfig config = CertManager.getInstance().getDetector(flowId);
        ScreenUtils.setScreenColor(this, config.getScreenColor());
        ScreenUtils.setNavBarColor(this, config.getNavBarColor());
        setContentView(R.layout.activity_ocr_photo);
        certManager = CertManager.getInstance();
        startTime = CameraCompat.currentTimeMillis();
        guideImage = findViewById(R.id.image);
        flashButton = findViewById(R.id.flash_btn);
        resources = getResources();
        // init views
        initViews();
    }

    void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60340).isSupported) {
            return;
        }
        cameraPreview = findViewById(R.id.camerapreview);
        takePhotoButton = findViewById(R.id.button_camera);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        60332).isSupported) {
                    return;
                }
                // The click already runs on the UI thread, so runOnUiThread runs this body
                // straight away.
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                false, 60331).isSupported) {
                            return;
                        }
                        // only one capture at a time
                        if (captureState != 0) {
                            return;
                        }
                        captureState = 1;
                        // The guard is already set to 1 here, so if the preview is missing no
                        // capture can happen until the next onResume.
                        if (cameraPreview != null)
                            cameraPreview.takePicture(OCRTakePhotoActivity.this);
                    }
                });
            }
        });
        cancelButton = findViewById(R.id.cancel_btn);
        Drawable flashDrawable = this.getResources().getDrawable(
                R.drawable.torch_off);
        flashButton.setImageDrawable(flashDrawable);
        photoType = getIntent().getStringExtra("type");
        // A switch on a null String throws NullPointerException, so a missing type is turned into
        // the empty string, which falls to the default case.
        if (photoType == null) {
            photoType = "";
        }
        switch (photoType) {
            case "front":
                Drawable drawable2 = resources.getDrawable(R.drawable.id_front);
                guideImage.setImageDrawable(drawable2);
                hintText = getString(R.string.please_keep_in_blue);
                break;
            case "back":
                Drawable drawable = resources.getDrawable(R.drawable.back);
                guideImage.setImageDrawable(drawable);
                hintText = getString(R.string.please_align_id_with_blue);
                break;
            case "hold":
                Drawable drawable1 = resources.getDrawable(R.drawable.big_guide_photo);
                guideImage.setImageDrawable(drawable1);
                hintText = getString(R.string.please_keep_head_and_idcard_in_blue);
                break;
            // An unknown type keeps the guide image from the layout and leaves hintText null, so
            // updateHintText shows an empty hint.
            default:
                break;
        }
        flashButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        60333).isSupported) {
                    return;
                }
                // Both -1 and 0 switch the torch on; only state 1 switches it off, so the first
                // tap always turns it on.
                if (flashState != 1) {
                    flashState = 1;
                    Drawable flashDrawable = resources
                            .getDrawable(R.drawable.torch_on);
                    flashButton.setImageDrawable(flashDrawable);
                    turnOnFlash();
                } else if (flashState == 1) {
                    flashState = 0;
                    Drawable flashDrawable = resources
                            .getDrawable(R.drawable.torch_off);
                    flashButton.setImageDrawable(flashDrawable);
                    turnOffFlash();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        60334).isSupported) {
                    return;
                }
                // The torch is turned off before leaving so it is not left lit.
                if (flashState == 1) {
                    flashState = 0;
                    turnOffFlash();
                }
                // The result must be set before finish so the caller receives status 1 with
                // RESULT_CANCELED.
                setResultStatus(false);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60346).isSupported) {
            return;
        }
        // Back counts as a cancel and reports the same result as the cancel button.
        setResultStatus(false);
        super.onBackPressed();
    }

    /**
     * Posts closeFlash to the UI thread; unlike the shutter path it does not check cameraPreview
     * for null.
     */
    public void turnOffFlash() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60348).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        60335).isSupported) {
                    return;
                }
                cameraPreview.closeFlash();
            }
        });
    }

    /**
     * Posts openFlash to the UI thread; it is called from the flash button when the state moves to
     * 1.
     */
    public void turnOnFlash() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60350).isSupported) {
            return;
        }
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        60336).isSupported) {
                    return;
                }
                cameraPreview.openFlash();
            }
        });
    }

    @Override
    public void onPhotoTaken(final String fileName, final byte[] data) {
        if (PatchProxy.proxy(new Object[]{fileName, data}, this, patchRedirect, false, 60349).isSupported) {
            return;
        }
        new BcThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60339).isSupported) {
                    return;
                }
                // The type is read again from the launching Intent instead of the photoType field,
                // so an absent extra gives a null key here rather than the empty string.
                String photoType = getIntent().getStringExtra("type");
                Bitmap bmpOld = BitmapFactory.decodeByteArray(data, 0, data.length);
                // The bytes are written to a temporary file only so ExifInterface can read their
                // metadata from a path; the file is deleted right after.
                String path = FileUtils2.saveToFile(OCRTakePhotoActivity.this, data, "img_old.jpg");
                ExifInterface exifInterface = null;
                try {
                    if (!TextUtils.isEmpty(path)) {
                        exifInterface = new ExifInterface(path);
                        FileUtils2.deleteFile(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Elapsed milliseconds since onCreate are stored in the shared CertManager, e.g.
                // created at 1000 and decoded at 3500 gives 2500.
                CertManager.getInstance().startTime = CameraCompat.currentTimeMillis() - startTime;
                Logger.e("image time:", CertManager.getInstance().startTime + "ms");
                if (bmpOld != null) {
                    // Each side is scaled to 70%, so a 4000x3000 picture is stored as 2800x2100
                    // together with the original's metadata.
                    CapturedImage capturedImage = new CapturedImage(BitmapUtils.scale(bmpOld, 0.7f, 0.7f), exifInterface);
                    // The caller reads the photo from this cache under the same type key it passed
                    // to the launcher.
                    ImageCache.images.put(photoType, capturedImage);
                    runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60337).isSupported) {
                                return;
                            }
                            // Success is reported only after the image is in the cache, so the
                            // caller finds it once RESULT_OK arrives.
                            setResultStatus(true);
                            finish();
                        }
                    });
                } else {
                    // A bitmap that cannot be decoded ends the screen as a cancel, with nothing
                    // placed in the cache.
                    runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60338).isSupported) {
                                return;
                            }
                            setResultStatus(false);
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Status 0 goes with RESULT_OK and status 1 with RESULT_CANCELED; the extra lets the caller
     * tell success from cancel by status as well as by result code.
     */
    private void setResultStatus(boolean resultOK) {
        if (PatchProxy.proxy(new Object[]{new Byte(resultOK ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 60341).isSupported) {
            return;
        }
        Intent mIntent = new Intent();
        if (resultOK) {
            mIntent.putExtra("status", 0);
            setResult(Activity.RESULT_OK, mIntent);
        } else {
            mIntent.putExtra("status", 1);
            setResult(Activity.RESULT_CANCELED, mIntent);
        }
    }

    void updateHintText() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60345).isSupported) {
            return;
        }
        // Worked example: a 1080 px wide screen at density 3 gives 1080 / 10 * 3 = 324 plus 19 dp
        // = 57 px, so the hint moves 381 px to the left.
        int i = ScreenUtils.getScreenWidth(this);
        // The hint view is looked up here rather than in onCreate, and this runs on every
        // onResume.
        hintView = findViewById(R.id.hint_view);
        // shift the hint left by 30% of the screen width plus 19dp
        int offset = (int) (i / 10.0 * 3.0 + ScreenUtils.dp2px(this, 19.0f));
        hintView.setTranslationX(-offset);
        // A null hint, from an unknown type, is shown as an empty string.
        if (hintText != null)
            hintView.setText(hintText);
        else {
            hintView.setText("");
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60342).isSupported) {
            return;
        }
        super.onStop();
        // After the activity stops, the torch state becomes unknown, so the next onResume neither
        // opens nor closes the flash and shows the off icon.
        flashState = -1;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60344).isSupported) {
            return;
        }
        super.onResume();
        // The hint is placed and filled on every resume, after initViews has set hintText in
        // onCreate.
        updateHintText();
        // Clearing the guard here lets the user take another photo after returning, including
        // after a capture whose callback never arrived.
        captureState = 0;
        // The saved torch state is reapplied to the preview; state -1 leaves the preview's flash
        // untouched.
        if (flashState == 1) {
            cameraPreview.openFlash();
        } else if (flashState == 0) {
            cameraPreview.closeFlash();
        }
        int flashStateNew = this.flashState;
        // The icon shows off for both -1 and 0 and on only for 1, matching the branch order of the
        // flash button.
        if (flashStateNew != 1) {
            Drawable flashDrawable = this.getResources().getDrawable(R.drawable.torch_off);
            flashButton.setImageDrawable(flashDrawable);
        } else if (flashStateNew == 1) {
            Drawable flashDrawable = this.getResources().getDrawable(R.drawable.torch_on);
            flashButton.setImageDrawable(flashDrawable);
        }
    }
}
