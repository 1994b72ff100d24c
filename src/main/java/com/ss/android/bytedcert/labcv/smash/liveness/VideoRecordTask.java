/*
 * Records camera frames to an MP4 file while running a native face-quality check on each frame
 * and, when comparison is not skipped, submitting one frame from the first 5 s and one from the
 * last 5 s for server face comparison. init builds the native handle and the recorder, startRecord
 * starts the recorder once it is ready, and the recorder's onPrepared callback sets datState to 2
 * so processFrame begins writing frames, then begins checking them after setStarted(true). Server
 * responses set livenessPassed and then compareResult. stopRecord(true) makes the recorder's
 * onStop post a message that handleMsg polls on the main looper until comparison finishes, then
 * opens the play fragment. A failure stops recording, clears state through reset and shows an
 * exit-or-retry dialog.
 */
package com.ss.android.bytedcert.labcv.smash.liveness;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.activities.VideoUploadCallback;
import com.ss.android.bytedcert.callback.CallbackUtils;
import com.ss.android.bytedcert.cvlibrary.FaceLiveness;
import com.ss.android.bytedcert.dialog.ConfirmDialog;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.model.LiveDetectParams;
import com.ss.android.bytedcert.net.CertUploadApi;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.bytedcert.utils.FileUtils2;
import com.ss.android.cert.manager.constants.CertConstants;

import java.io.File;
import java.util.HashMap;

public class VideoRecordTask extends LivenessTask implements WeakHandler.IHandler {
    /**
     * Hotfix redirect: each method below first asks PatchProxy and returns the patched result
     * instead when it reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Face-quality hint strings loaded in init, indexed in processFrame by the native result code
     * minus 101.
     */
    private String[] SL;
    /**
     * Recorder created in init as a CameraRecorder; processFrame hands it frames through
     * writeFrame on a background task.
     */
    private com.ss.android.bytedcert.labcv.smash.record.VideoRecorder dat;
    private com.ss.android.bytedcert.facelive.FaceLiveController flow;
    /**
     * Counts navigateToPlay's one-second retries while the video file is not yet valid; cleared on
     * success, on giving up and in reset.
     */
    private int retryCount;
    private Context context;
    /**
     * Set only by stopRecord(true); decides whether the recorder's onStop posts the compare
     * message.
     */
    private boolean stopRequested;
    /**
     * Until true, processFrame still records frames but runs no face checks.
     */
    private volatile boolean started;
    final String modelDir = "res/action_liveness/";
    private FaceLiveness faceLiveness = null;
    /**
     * Native liveness handle; 0 means not created or already released, and the methods that call
     * native code then return -1.
     */
    private volatile long nativeHandle = 0;
    private String videoPath;
    /**
     * Recorder state: 0 initial, 1 starting in startRecord, 2 recording after onPrepared, 3
     * stopping in stopRecord; frames are handled only in state 2.
     */
    private volatile int datState = 0;
    /**
     * Set when a first-window frame was submitted; without it processFrame fails the attempt once
     * 5 s have passed.
     */
    private volatile boolean firstPassDone;
    /**
     * Set when a last-window frame was submitted; handleMsg treats its absence as a failed
     * recording.
     */
    private volatile boolean verifyDone;
    /**
     * Set by a successful response to the first-window submission; required before the last-window
     * frame is sent.
     */
    private volatile boolean livenessPassed;
    /**
     * Null until the last-window submission succeeds; handleMsg keeps polling while it is null.
     */
    private volatile Boolean compareResult;
    /**
     * Bound to the main looper, so handleMsg and the dialogs and fragment changes it starts run on
     * the UI thread.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    private final int compareMsgWhat = 11112;
    /**
     * Wall-clock time of the first frame after started; 0 means not yet set, and reset clears it.
     */
    private long passStartTime = 0;
    private String sdkParam = "";

    /**
     * Last hint shown, so the same hint is not pushed to the UI again on every frame.
     */
    private volatile String lastTip = "";

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 61050).isSupported) {
            return;
        }

        switch (msg.what) {
            case compareMsgWhat: {
                Logger.e("VideoRecordTask", "facecompare result " + livenessPassed + " second " + compareResult);
                if (flow.getSessionInfo().isFaceCompareSkipped()) {
                    // Drops any queued poll so playback is not opened twice.
                    handler.removeMessages(compareMsgWhat);
                    navigateToPlay();
                } else {
                    if (!verifyDone) {
                        showErrorDialog(false);
                        return;
                    }
                    if (compareResult == null) {
                        handler.sendEmptyMessageDelayed(compareMsgWhat, 500);
                    } else if (livenessPassed && compareResult) {
                        handler.removeMessages(compareMsgWhat);
                        navigateToPlay();
                    }
                }
                break;
            }
        }
    }

    @Override
    public int init(Context context, Bundle args) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, args}, this, changeQuickRedirect, false, 61051);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        if (context == null) {
            return -1;
        }

        String flowId = args.getString("flow_id");
        if (TextUtils.isEmpty(flowId)) {
            Logger.e("VideoRecordTask", "args error");
            return 1;
        }

        EventLogger flow = CertManager.getInstance().getFlow(flowId);
        if (!(flow instanceof FaceLiveController)) {
            Logger.e("VideoRecordTask", "flow error");
            return 1;
        }
        this.flow = (FaceLiveController) flow;
        this.context = context;
        // processFrame indexes into this array for its hints, so it must be loaded before frames
        // arrive.
        this.SL = context.getResources().getStringArray(ResourceIds.ArrayIds.faceQualityTips);

        faceLiveness = new FaceLiveness();
        nativeHandle = faceLiveness.native_FL_CreateHandler();

        if (nativeHandle == 0) {
            Logger.d("VideoRecordTask", "Create handle err: " + nativeHandle);
            return 1;
        }

        // The model name comes from the native library; the file is prepared under
        // res/action_liveness/ and its path is handed back to native code.
        String modelName = "res/action_liveness/" + FaceLiveness.native_FL_GetModelName();
        FileUtils2.prepareFile(context, modelName);
        String modelPath = com.ss.android.bytedcert.utils.FileUtils2.getFilePath(context, modelName);
        int ret = faceLiveness.native_FL_SetModle(nativeHandle, modelPath);
        if (ret != 0) {
            Logger.e("VideoRecordTask", " err SetModle in FaceLiveness, code: " + ret);
            // On -5 the model file at modelPath is deleted before the code is returned.
            if (ret == -5) {
                File file = new File(modelPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            return ret;
        }

        // Reached only when the model was set, so the recorder and its listener exist only after a
        // successful native setup.
        dat = new com.ss.android.bytedcert.labcv.smash.record.CameraRecorder();
        passStartTime = 0;
        stopRequested = false;

        dat.setListener(new com.ss.android.bytedcert.labcv.smash.record.VideoRecorder.Listener() {
            @Override
            public void onPrepared() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61030).isSupported) {
                    return;
                }
                Logger.e("RecordState", "onPrepared recordState = RECORD_STATE.RECORDING;");
                // State 2 unlocks frame writing and checks in processFrame.
                datState = 2;
            }

            @Override
            public void onStop() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61029).isSupported) {
                    return;
                }
                // Only a stopRecord(true) stop starts the comparison polling; stopRecord(false)
                // has already cleared this flag through reset.
                if (stopRequested) {
                    Logger.e("RecordState", "onStop listener");
                    handler.sendEmptyMessage(compareMsgWhat);
                }
            }
        });
        return 0;
    }

    /**
     * Opens the play fragment once the recorded file is valid. Otherwise it retries each second:
     * the posted runnable raises retryCount to 1, 2, then 3, and the check that sees 3 clears it
     * and shows the record-failed dialog, so four checks span about 3 s. context must implement
     * VideoUploadCallback.
     */
    private void navigateToPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61042).isSupported) {
            return;
        }
        Logger.e("VideoRecordTask", "facecompare change to PlayFragment ");
        if (com.ss.android.bytedcert.utils.FileUtils2.isValidFile(videoPath)) {
            retryCount = 0;
            ((VideoUploadCallback) context).restartFlow();
            ((VideoUploadCallback) context).showFragment("fragment_play", 0);
        } else {
            if (retryCount >= 3) {
                retryCount = 0;
                showErrorDialog(false);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61031).isSupported) {
                            return;
                        }
                        // Incremented before the call so the count check in navigateToPlay sees
                        // the new value.
                        retryCount++;
                        navigateToPlay();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public int release() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61038);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        Logger.e("VideoRecordTask", "release ");
        stopRecord(false);
        int ret = 0;
        if (nativeHandle == 0) {
            return -1;
        }
        ret = faceLiveness.native_FL_ReleaseHandle(nativeHandle, com.ss.android.bytedcert.render.AbstractCameraRenderer.debugEnabled, sdkParam);
        nativeHandle = 0;
        return ret;
    }

    @Override
    public int reset() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61045);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        passStartTime = 0;
        retryCount = 0;
        stopRequested = false;
        started = false;
        firstPassDone = false;
        verifyDone = false;
        handler.removeMessages(compareMsgWhat);
        livenessPassed = false;
        compareResult = null;
        int ret = 0;
        if (nativeHandle == 0) {
            return -1;
        }
        ret = faceLiveness.native_FL_ResetHandle(nativeHandle, com.ss.android.bytedcert.render.AbstractCameraRenderer.debugEnabled, sdkParam);
        return ret;
    }

    @Override
    public int setParams(int[] iArr, float[] fArr) {
        return 0;
    }

    @Override
    public int setDetectParams(LiveDetectParams params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 61049);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        if (nativeHandle == 0) {
            return -1;
        }
        int data = 10000 + flow.getSessionInfo().getRecordDuration();
        int ret = faceLiveness.native_FL_SetParamFromBytes(nativeHandle, 1, 1, data, 0, 0,0);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public boolean needsFaceInfo() {
        return false;
    }

    @Override
    public int processFrame(byte[] data, int size, byte[] data2, int size2, int width) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data, size, data2, size2, width}, this, changeQuickRedirect, false, 61052);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        int ret = 0;
        // Until onPrepared has set state 2, not even the recording happens.
        if (datState != 2) {
            return -1;
        }
        BackgroundTask.submitRunnable(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61032).isSupported) {
                    return;
                }
                // The timestamp is in microseconds, System.nanoTime divided by 1000.
                dat.writeFrame(data, data.length, System.nanoTime() / 1000);
            }
        });
        // don't do face check before start
        if (!started) return ret;
        long now = System.currentTimeMillis();
        // The timer starts on the first checked frame, not when recording began.
        if (passStartTime == 0) {
            passStartTime = now;
        }
        long passedTime = (now - passStartTime);
        // If no first-window frame with result 107 arrived within 5 s, the attempt fails with the
        // record-failed dialog.
        if (passedTime > 5000 && !flow.getSessionInfo().isFaceCompareSkipped()) {
            if (!firstPassDone) {
                showErrorDialog(false);
                return ret;
            }
        }

        int pipeline = size2 * 4;
        int[] result = new int[2];
        // Skipped while the flow is idle, after the frame has already been written.
        if (flow.isIdle()) return ret;
        faceLiveness.native_FL_doFaceQuality(nativeHandle, data, 0, size2, width, pipeline, size, result);
        // Codes from 101 up select a hint: 103 shows SL[2].
        if (result[1] >= 101) {
            String tips = SL[result[1] - 101];
            if (!lastTip.equals(tips)) {
                ((VideoUploadCallback) context).showRecordHint(tips);
                lastTip = tips;
            }
        }
        // With comparison skipped, only the quality hints apply.
        if (flow.getSessionInfo().isFaceCompareSkipped()) {
            return ret;
        }

        // Frames between the two windows are skipped; with a 15000 ms duration that is every frame
        // after 5000 ms and before 10000 ms.
        if (passedTime > 5000) {
            if (passedTime < flow.getSessionInfo().getRecordDuration() - 5000) {
                return ret;
            }
        }

        // One verification within the first 5 s and one within the last 5 s of the recording
        if (passedTime > 5000 || !firstPassDone || passedTime >= flow.getSessionInfo().getRecordDuration() - 5000) {
            // In the first window this lets through only frames before the first submission; in
            // the last window it requires that the first submission already succeeded.
            if (!firstPassDone || livenessPassed) {
                // Copies the elapsed time for the callback, which uses it to tell which window its
                // response belongs to.
                long finalProc = passedTime;
                // Ends last-window submissions once one has been sent.
                if (passedTime >= flow.getSessionInfo().getRecordDuration() - 5000 && verifyDone) {
                    return ret;
                }
                // Only frames whose quality result is 107 are submitted.
                if (result[1] == 107) {
                    if (passedTime <= 5000) {
                        // Set synchronously, before the response, so later first-window frames do
                        // not submit again.
                        firstPassDone = true;
                    }
                    if (livenessPassed && passedTime >= flow.getSessionInfo().getRecordDuration() - 5000) {
                        verifyDone = true;
                    }
                    // Submit the frame for server-side face comparison
                    flow.getSessionInfo().sdkData = faceLiveness.native_FL_GetFaceVerifySdkData(nativeHandle, data, size2, width,
                            flow.getSessionInfo().sdkConfig, flow.getSessionInfo().sdkExtra, flow.getSessionInfo().sdkContext);
                    HashMap<String, String> extraParams = new HashMap<>();
                    extraParams.put("liveness_type", "server_face_comp");
                    extraParams.put("ref_source", "passive");
                    // repeat_times tells the server whether this is the first-window (1) or
                    // last-window (2) submission.
                    if (passedTime <= 5000) {
                        extraParams.put("repeat_times", "1");
                    } else if (passedTime >= flow.getSessionInfo().getRecordDuration() - 5000) {
                        extraParams.put("repeat_times", "2");
                    }
                    LiveDetectParams config = flow.getDetectConfig();
                    // Falls back to "motion" when the flow has no detect config.
                    String liveType = LiveDetectParams.buildVerifyData(flow.getSessionInfo().sdkData, config == null ? "motion" : config.livenessType);
                    CertUploadApi.submitWithFallback(new CallbackUtils.NetResultCallback() {
                        @Override
                        public void onResult(NetResponse response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 61033).isSupported) {
                                return;
                            }

                            // A first-window success sets livenessPassed, which unlocks the
                            // last-window submission; a last-window success then sets
                            // compareResult for handleMsg. A failed response shows the
                            // face-compare-failed dialog.
                            if (response.success) {
                                if (finalProc <= 5000) {
                                    livenessPassed = true;
                                }

                                if (livenessPassed && finalProc >= flow.getSessionInfo().getRecordDuration() - 5000) {
                                    compareResult = true;
                                }
                            } else {
                                showErrorDialog(true);
                            }
                        }
                    }, liveType, flow.buildParams(extraParams));
                }
            }
        }
        return ret;
    }

    /**
     * Restarts the flow and offers exit or retry; face picks the face-compare-failed text over the
     * record-failed text. Exit finishes with code -1009 and that text, retry resets the record
     * fragment. Nothing is shown without a context.
     */
    private void showErrorDialog(boolean face) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (face ? 1 : 0))}, this, changeQuickRedirect, false, 61044).isSupported) {
            return;
        }

        // stopRecord(false) also runs reset, so queued polls and window flags are cleared before
        // the dialog appears.
        stopRecord(false);
        if (context != null) {
            ((VideoUploadCallback) context).restartFlow();
            String msg;
            if (face) {
                msg = context.getString(ResourceIds.StringIds.faceCompareFailed);
            } else {
                msg = context.getString(ResourceIds.StringIds.recordFailed);
            }
            ((VideoUploadCallback) context).showDialog(msg,
                    context.getString(ResourceIds.StringIds.exitButton),
                    context.getString(ResourceIds.StringIds.retryButton),
                    new ConfirmDialog.Listener() {
                        @Override
                        public void onFirstClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61035).isSupported) {
                                return;
                            }
                            Pair<Integer, String> errorDetail = new Pair<>(-1009,
                                    msg);
                            ((VideoUploadCallback) context).finishWithResult(new NetResponse(errorDetail));
                        }

                        @Override
                        public void onSecondClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61034).isSupported) {
                                return;
                            }
                            ((VideoUploadCallback) context).resetRecordFragment();
                        }
                    });
        }
    }

    @Override
    public String getErrorTitle(int errorCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{errorCode}, this, changeQuickRedirect, false, 61040);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String subTitle;
        switch (errorCode) {
            case 2:
                subTitle = context.getString(ResourceIds.StringIds.errorTitle2);
                break;
            case 3:
                subTitle = context.getString(ResourceIds.StringIds.errorTitle3);
                break;
            default:
                subTitle = context.getString(ResourceIds.StringIds.errorDefault);
                break;
        }
        return subTitle;
    }

    @Override
    public String getErrorDetail(int errorCode) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{errorCode}, this, changeQuickRedirect, false, 61046);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        String subTitle;
        switch (errorCode) {
            case 2:
                subTitle = context.getString(ResourceIds.StringIds.errorDetail2);
                break;
            case 3:
                subTitle = context.getString(ResourceIds.StringIds.errorDetail3);
                break;
            default:
                if (errorCode == CertConstants.CertErrorCodes.DETECT_ERROR.first) {
                    subTitle = context.getString(ResourceIds.StringIds.errorDetailDetect);
                } else if (errorCode == CertConstants.CertErrorCodes.VERIFY_ERROR.first) {
                    subTitle = context.getString(ResourceIds.StringIds.errorDetailVerify);
                } else {
                    subTitle = context.getString(ResourceIds.StringIds.errorDefault);
                }
                break;
        }
        return subTitle;
    }

    @Override
    public String getFlowId() {
        return flowId;
    }

    /**
     * Static, so every instance reports the same value; init reads its flow id from args, not from
     * this field.
     */
    public static String flowId;

    /**
     * Re-posts itself every 500 ms until the recorder reports ready, then sets state 1, builds a
     * fresh name with an _src.mp4 suffix and prepares and starts the recorder, passing 30 as its
     * last argument. Frames are accepted only once onPrepared moves the state to 2.
     */
    public void startRecord(final int width, final int height) {
        if (PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 61043).isSupported) {
            return;
        }

        if (dat != null && !dat.isReady()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61036).isSupported) {
                        return;
                    }
                    startRecord(width, height);
                }
            }, 500);
            return;
        }


        datState = 1;
        Logger.e("RecordState", "startRecord recordState = RECORD_STATE.STARTING;");
        String fileNameBase = com.ss.android.bytedcert.utils.FileNameUtils.generateName();
        videoPath = FileUtils2.getFilePath(context, fileNameBase + "_src.mp4");
        // navigateToPlay later checks this same path for a valid file.
        flow.getSessionInfo().videoPath = videoPath;
        Logger.d("VideoRecordTask", "start record " + videoPath);

        dat.prepare(context, width, height, videoPath, 30);
        dat.start();
    }

    /**
     * With cancel false, reset clears all attempt state first and onStop then posts nothing; with
     * cancel true, state is kept and onStop posts the compare message to handleMsg. Either way
     * state 3 stops processFrame from writing frames.
     */
    public void stopRecord(boolean cancel) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (cancel ? 1 : 0))}, this, changeQuickRedirect, false, 61047).isSupported) {
            return;
        }

        Logger.e("VideoRecordTask", "stopRecord ");
        Logger.e("RecordState", "stopRecord  recordState = RECORD_STATE.STOPING;");
        if (!cancel) {
            reset();
        }
        datState = 3;
        // Set before dat.stop so the onStop callback reads the new value.
        this.stopRequested = cancel;
        if (dat != null) {
            dat.stop();
        }
    }

    /**
     * Until called with true, frames are recorded but not checked; reset sets it back to false.
     */
    public void setStarted(boolean started) {
        this.started = started;
    }
}
