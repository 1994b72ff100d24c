/*
 * Runs the video recording step of a certification flow. It is launched with a flow id, looks up
 * that flow's FaceLiveController, and shows either a recording fragment or a playback fragment in
 * one container under a single shared tag. The fragments drive the activity through
 * VideoUploadCallback: they switch fragments, show dialogs and hints, count retries and end the
 * flow. finishWithResult hands the response to the controller, logs a result event with duration
 * and retry counts, and finishes shortly after. onDestroy deletes the session's recorded video in
 * the background. Most methods first offer the call to PatchProxy and skip their body when it
 * reports the call as supported.
 */
package com.ss.android.bytedcert.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.bytedcert.dialog.CertDialog;
import com.ss.android.bytedcert.flow2.CertFlow;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.facelive2.VideoFragment;
import com.ss.android.bytedcert.fragment.VideoRecordFragment;
import com.ss.android.bytedcert.manager.FlowManager;
import com.ss.android.bytedcert.net.CertResponse;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.bytedcert.utils.FileUtils;
import com.ss.android.bytedcert.utils.SystemBarUtils;
import com.ss.android.cert.manager.constants.CertConstants.CertErrorCodes;
import com.ss.android.cert.manager.permission.PermissionEntity;
import com.ss.android.cert.manager.thread.BcThread;

import java.util.HashMap;

import org.json.JSONObject;

public class VideoUploadActivity extends BytedCertSdkActivity implements WeakHandler.IHandler,
        VideoUploadCallback {

    public static ChangeQuickRedirect patchRedirect;
    private final String TAG = VideoUploadActivity.class.getSimpleName();
    /**
     * One tag is used for whichever fragment occupies the container, so a lookup by it finds
     * either the recording fragment or the playback fragment.
     */
    private final String fragmentTag = "video_fragment_tag";
    private FaceLiveController videoFlow;
    private ThemeConfig pageStyle;
    private CertDialog dialog2;
    private long startTime;
    /**
     * Both counters start at -1 and reportResult clamps them with Math.max(…, 0). With no
     * increments or one increment, 0 is reported; three increments report 2.
     */
    private int videoRetryCount = -1;
    private int uploadRetryCount = -1;
    /**
     * Bound to the main looper and used only to delay finish; handleMsg is empty, so only posted
     * Runnables do anything.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * The intent carries flow_id, which onCreate uses to find the flow's controller; the
     * permissions to fill are camera and audio recording.
     */
    public static PermissionIntentProvider createLaunchConfig(String flowId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{flowId}, null,
                patchRedirect, true, 60382);
        // When the proxy reports the call as supported, its result is returned and the anonymous
        // provider below is never built.
        if (proxyResult.isSupported) {
            return (PermissionIntentProvider) proxyResult.result;
        }

        return new PermissionIntentProvider() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Intent createIntent(Context context, boolean isFillPermissions) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context,
                        new Byte(isFillPermissions ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 60370);

                if (proxyResult.isSupported) {
                    return (Intent) proxyResult.result;
                }

                Intent intent = new Intent(context, VideoUploadActivity.class);
                intent.putExtra("flow_id", flowId);
                return intent;
            }

            @Override
            public HashMap<String, PermissionEntity> getPermissionEntities(Context context) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this,
                        changeQuickRedirect, false, 60369);

                if (proxyResult.isSupported) {
                    return (HashMap<String, PermissionEntity>) proxyResult.result;
                }

                // Keyed by each entity's permission name, so two entities with the same name would
                // leave only the later one in the map.
                HashMap<String, PermissionEntity> entities = new HashMap<>();

                PermissionEntity entity1 = PermissionEntity.getCameraEntity(context);
                PermissionEntity entity2 = PermissionEntity.getRecordAudioEntity(context);
                entities.put(entity1.permission, entity1);
                entities.put(entity2.permission, entity2);
                return entities;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 60378)
                .isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);

        // On API level 26 the requested orientation is left unset; every other level is forced to
        // portrait.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        String flowId = intent.getStringExtra("flow_id");

        // Anything other than a FaceLiveController, including null, ends the activity without
        // applying any response to a flow.
        com.ss.android.bytedcert.flow.EventLogger certModel = com.ss.android.bytedcert.manager.CertManager.getInstance().getCertModel(flowId);

        if (!(certModel instanceof FaceLiveController)) {
            finish();
            return;
        }

        videoFlow = (FaceLiveController) certModel;
        pageStyle = FlowManager.getInstance().getThemeConfig(videoFlow);
        SystemBarUtils.setStatusBarColor(this, pageStyle.getProgressColor());
        SystemBarUtils.setNavigationBarColor(this, pageStyle.getNavBarColor());

        setContentView(ResourceIds.LayoutRes.activityVideoUpload);

        // With saved state, no fragment is ever shown and the checks below are skipped. After one
        // second the package's launch activity starts in a cleared task, and then this process
        // kills itself.
        if (savedInstanceState != null) {
            // Restored after process death: relaunch the app from its launcher activity
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 60371)
                            .isSupported) {
                        return;
                    }
                    Intent i = getApplicationContext().getPackageManager()
                            .getLaunchIntentForPackage(getApplicationContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(i);
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            }, 1000);
            return;
        } else {
            // Multi-window (API 24 and up) and missing-camera failures go straight to the
            // controller and finish at once. They skip reportResult and the 200 ms delay that
            // finishWithResult uses.
            if (Build.VERSION.SDK_INT >= 24 && isInMultiWindowMode()) {
                videoFlow.applyResponse(createResult(CertErrorCodes.IN_MULTI_WINDOW));
                finish();
                return;
            }
            if (!hasCamera()) {
                videoFlow.applyResponse(createResult(CertErrorCodes.NO_CAMERA));
                finish();
                return;
            }
        }

        // startTime is set only on this path, so total_duration in reportResult is measured from
        // when recording is first shown.
        startTime = System.currentTimeMillis();
        showRecordFragment();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60379).isSupported) {
            return;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60385).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60391).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60388).isSupported) {
            return;
        }
        super.onDestroy();

        // Runs after every finish path, including the early exits in onCreate; cleanUpFiles
        // returns without work when videoFlow was never assigned.
        cleanUpFiles();
    }

    private void cleanUpFiles() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60380).isSupported) {
            return;
        }

        if (videoFlow == null) {
            return;
        }

        // The file is deleted on a separate thread, so onDestroy does not wait on file I/O. A null
        // or empty videoPath is skipped.
        BcThread bcThread = new BcThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 60372)
                        .isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(videoFlow.getSessionInfo().videoPath)) {
                    FileUtils.deleteFile(videoFlow.getSessionInfo().videoPath);
                }
            }
        });

        bcThread.start();
    }

    @Override
    public void finish() {

        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60394).isSupported) {
            return;
        }

        super.finish();

        Logger.e(TAG, "onFinish");

    }

    @Override
    public void onStop() {

        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60375).isSupported) {
            return;
        }

        super.onStop();

    }

    private void showRecordFragment() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60376).isSupported) {
            return;
        }
        // Type 0 marks the first display of recording; onBackPressed passes 1 when returning from
        // playback.
        showFragment("fragment_record", 0);
    }

    private boolean hasCamera() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, patchRedirect, false,
                60384);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private CertResponse createResult(Pair<Integer, String> result) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, patchRedirect,
                false, 60386);
        if (proxyResult.isSupported) {
            return (CertResponse) proxyResult.result;
        }

        return new CertResponse(result);
    }

    /**
     * The parameter shadows the field: the name chooses which fragment to build, while the
     * existing fragment is found by the shared field tag. A new fragment replaces that one, or is
     * added when the container is empty. Names other than fragment_record and fragment_play do
     * nothing.
     */
    @Override
    public void showFragment(String fragmentTag, int type) {

        if (PatchProxy.proxy(new Object[]{fragmentTag, type}, this, patchRedirect, false, 60395)
                .isSupported) {
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(this.fragmentTag);

        if ("fragment_record".equals(fragmentTag)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VideoRecordFragment faceLiveFragment = new VideoRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("start_type", type);
            // The fragment receives the controller's session id under the flow_id key, next to the
            // caller's start type.
            bundle.putString("flow_id", videoFlow.getSessionId());
            faceLiveFragment.setArguments(bundle);

            transaction.setCustomAnimations(ResourceIds.AnimRes.fragmentEnter,
                    ResourceIds.AnimRes.fragmentExit);

            // On replace, this enter animation overrides the one set just above; a first add keeps
            // fragmentEnter.
            if (fragment != null) {
                transaction.setCustomAnimations(ResourceIds.AnimRes.fragmentReplaceEnter,
                        ResourceIds.AnimRes.fragmentExit);

                transaction.replace(ResourceIds.IdRes.fragmentContainer, faceLiveFragment,
                        this.fragmentTag);
            } else {
                transaction.add(ResourceIds.IdRes.fragmentContainer, faceLiveFragment,
                        this.fragmentTag);
            }

            transaction.commit();
        } else if ("fragment_play".equals(fragmentTag)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VideoFragment videoFragment = new VideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("flow_id", videoFlow.getSessionId());
            videoFragment.setArguments(bundle);

            transaction.setCustomAnimations(ResourceIds.AnimRes.fragmentEnter,
                    ResourceIds.AnimRes.fragmentExit);

            // Unlike recording, playback uses the same enter animation for both add and replace.
            if (fragment != null) {

                transaction.replace(ResourceIds.IdRes.fragmentContainer, videoFragment,
                        this.fragmentTag);
            } else {
                transaction.add(ResourceIds.IdRes.fragmentContainer, videoFragment,
                        this.fragmentTag);
            }

            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {

        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60387).isSupported) {
            return;
        }

        // Back from playback returns to recording with start type 1; anywhere else it ends the
        // flow as user-cancelled through finishWithResult.
        if (getSupportFragmentManager().findFragmentById(ResourceIds.IdRes.fragmentContainer)
                instanceof VideoFragment) {
            showFragment("fragment_record", 1);
        } else {
            finishWithResult(new CertResponse(CertErrorCodes.USER_CANCELLED));
        }

    }

    @Override
    public void showDefaultErrorMessage() {

        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60377).isSupported) {
            return;
        }

        // Delegates to the two-argument showDialog with no message and false.
        showDialog(null, false);
    }

    @Override
    public void restartFlow() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60389).isSupported) {
            return;
        }
        // Only closes the dialog; the fragments are not touched here.
        dismissDialog();
    }

    @Override
    public void finishWithResult(NetResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 60383)
                .isSupported) {
            return;
        }

        // The controller gets the response before the result event is logged. finish follows 200
        // ms later on the main looper.
        videoFlow.applyResponse(response);
        reportResult(response);

        handler.postDelayed(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 60373)
                        .isSupported) {
                    return;
                }
                finish();
            }
        }, 200);
    }

    private void reportResult(NetResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 60392)
                .isSupported) {
            return;
        }

        // total_duration is whole seconds since startTime, sent as a string; for example, 12,750
        // ms elapsed gives "12".
        JSONObject paramsJson = new JSONObject();
        // A failing put is swallowed, so the event is still logged with whatever fields were set
        // before the failure.
        try {
            paramsJson.put("result", response.success ? "success" : "fail");
            paramsJson.put("error_code", response.errorCode);
            paramsJson.put("fail_reason", response.failReason);
            paramsJson.put("total_duration",
                    String.valueOf((System.currentTimeMillis() - startTime) / 1000));
            paramsJson.put("upload_retry_times", Math.max(uploadRetryCount, 0));
            paramsJson.put("video_retry_times", Math.max(videoRetryCount, 0));
        } catch (Exception e) {
            // ignore
        }

        videoFlow.logEvent("auth_video_checking_result", paramsJson);
    }

    /* ------------------- 弹窗 ------------------ */
    @Override
    public void showDialog(final String message, final String firstText, final String secondText,
            final CertDialog.Listener listener) {
        if (PatchProxy.proxy(new Object[]{message, firstText, secondText, listener}, this,
                patchRedirect, false, 60390).isSupported) {
            return;
        }

        // All dialog work is posted to the UI thread, so callers on any thread get the dialog
        // built there. One dialog is created lazily and reused, and a request that arrives while
        // it is showing is dropped.
        runOnUiThread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 60374)
                        .isSupported) {
                    return;
                }
                if (null == dialog2) {
                    dialog2 = new CertDialog(VideoUploadActivity.this);

                }
                if (dialog2.isShowing()) {
                    return;
                }
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                        fragmentTag);
                boolean isLiveFragment = fragment instanceof VideoRecordFragment;
                Logger.e("videoShowDialog", "fragment, " + isLiveFragment);
                // The recording fragment's tips are reset before the dialog appears; with playback
                // shown, nothing is reset.
                if (isLiveFragment) {
                    VideoRecordFragment liveFragment = (VideoRecordFragment) fragment;
                    liveFragment.resetTips();
                }
                dialog2.setMessage(message);
                dialog2.setFirstButtonText(firstText);
                dialog2.setSecondButtonText(secondText);
                // Not cancelable, so the back key does not close the dialog.
                dialog2.setCancelable(false);
                dialog2.setListener(listener);
                dialog2.show();
            }
        });
    }

    @Override
    public void resetRecordFragment() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 60393).isSupported) {
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                fragmentTag);

        // Only acts while the recording fragment is in the container; with playback shown, the
        // call is ignored.
        if (fragment instanceof VideoRecordFragment) {
            VideoRecordFragment liveFragment = (VideoRecordFragment) fragment;
            liveFragment.retryCapture();
        }
    }

    @Override
    public void incrementVideoRetry() {
        // Not routed through the proxy; the count feeds video_retry_times in reportResult.
        videoRetryCount++;
    }

    @Override
    public void incrementUploadRetry() {
        // Not routed through the proxy; the count feeds upload_retry_times in reportResult.
        uploadRetryCount++;
    }

    @Override
    public void showRecordHint(final String msg) {

        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 60381).isSupported) {
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        // The hint is dropped while the playback fragment is shown.
        if (fragment instanceof VideoRecordFragment) {
            VideoRecordFragment liveFragment = (VideoRecordFragment) fragment;
            liveFragment.showMessage(msg);
        }
    }

    /**
     * Left empty because the handler only runs the delayed finish Runnable.
     */
    @Override
    public void handleMsg(Message msg) {

    }
}
