/*
 * Runs a video liveness check in which the user reads a digit sequence on camera. start() sets up
 * a native FaceLiveness handle with its model file, the prompt and code views, and a
 * CameraRecorder. predict() is then fed camera frames, runs a quality check at most once every 500
 * ms, and shows the matching prompt text. When the prompt index is 6, recording starts and the
 * digits appear one per second. The volatile state field (0 idle, 1 starting, 2 recording, 3
 * stopping) links frame writes on a background executor to runnables posted to countdownView on
 * the UI thread. start() must succeed before predict, reset or stopRecord, because they use the
 * handle, views and recorder it creates.
 */
package com.ss.android.bytedcert.labcv.smash.liveness;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.k;
import com.bytedance.common.utility.b.c_2;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.callback.VideoUploadHost;
import com.ss.android.bytedcert.render.AbstractCameraRenderer;
import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.bytedcert.cvlibrary.FaceLiveness;
import com.ss.android.bytedcert.dialog.FlowListener;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.callback.CertFlowController;
import com.ss.android.bytedcert.labcv.smash.record.CameraRecorder;
import com.ss.android.bytedcert.labcv.smash.record.Recorder;
import com.ss.android.bytedcert.manager.AutoTestManager;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.model.LiveDetectParams;
import com.ss.android.bytedcert.utils.FileNameUtils;
import com.ss.android.bytedcert.utils.FileUtils2;
import com.ss.android.bytedcert.utils.ScreenUtils;
import com.ss.android.cert.manager.constants.CertConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLivenessTask extends LivenessTask {
    private FaceLiveness faceLiveness = null;
    private Context context;
    private FlowListener dialogHost;
    private VideoUploadHost uploader;
    private TextView promptView;
    private TextView countdownView;
    final String modelDir = "res/action_liveness/";
    /**
     * Native handle; zero means it was never created or has been released, and every native-facing
     * method returns early on zero.
     */
    private volatile long handle = 0l;
    private String[] promptTexts;
    private volatile boolean detecting = false;
    /**
     * Read by predict on the camera thread and written by recorder callbacks and posted runnables,
     * hence volatile.
     */
    private volatile int state = 0; // 0: idle, 1: start recording, 2: really recording, 3: stop rec
    /**
     * Counts recordings cut short by a bad prompt; getState returns this value rather than state.
     */
    private volatile int interruptCount = 0;
    private int lastPrompt = -1;
    /**
     * Time of the last accepted frame; predict ignores frames closer than 500 ms to it.
     */
    private long lastFrameTime = 0;
    private long startTime = 0;
    /**
     * Each character is shown as one digit; replaced by a non-empty requireList in attachConfig.
     */
    private String codeSequence = "0000";
    private Runnable stepRunnable;
    private int codeIndex = 0;
    private boolean needUpload;
    private Runnable timeoutRunnable;
    private String promptText = "";
    private String statusCode = "0";

    public static String failReason;
    private final String[] actionNames = {"blink", "open_mouth", "nod", "shake_head"};
    private final String resultMessages[] = { "检测尚未完成", "检测成功",
            "超时未检测到第一张有效人脸", "单个动作超时", "人脸丢失超过最大允许次数", "人脸REID超时",
            "做错动作，可能是视频攻击", "静默活体检测失败", "过程中人脸不一致"};

    private CertFlowController flow;

    @Override
    public int start(Context ctx, Bundle args) {
        context = ctx;
        // The context must implement FlowListener and VideoUploadHost, and must also be an
        // Activity, or these casts throw.
        dialogHost = (FlowListener)ctx;
        uploader = (VideoUploadHost)ctx;
        String flowId = args.getString("flow_id");
        // Returns 1 without touching the handle when the flow id is missing or the stored model is
        // not a CertFlowController.
        if (TextUtils.isEmpty(flowId)) {
            Logger.e("VideoLivenessTask", "args error");
            return 1;
        }
        EventLogger certModel = CertManager.getInstance().getCertModel(flowId);
        if (!(certModel instanceof CertFlowController)) {
            Logger.e("VideoLivenessTask", "flow error");
            return 1;
        }
        flow = (CertFlowController)certModel;
        promptTexts = context.getResources().getStringArray(ResourceIds.ArrayIds.video_liveness_prompts);
        faceLiveness = new FaceLiveness();
        handle = faceLiveness.native_FL_CreateHandler();
        if (handle == 0) {
            Logger.d("VideoLivenessTask", "Create handle err: " + handle);
            return 1;
        }

        // The model is copied from assets into app storage and loaded from that path; any nonzero
        // native code is returned to the caller unchanged.
        String algoModel = modelDir + FaceLiveness.native_FL_GetModelName();
        FileUtils2.copyAsset(context, algoModel);
        String algoModelPath = FileUtils2.getFilePath(context, algoModel);
        int ret = faceLiveness.native_FL_SetModle(handle, algoModelPath);
        if (ret != 0) {
            Logger.e("VideoLivenessTask", " err SetModle in FaceLiveness, code: " + ret);
            // Only on code -5 is the copied model file deleted before returning.
            if (ret == -5) {
                File file = new File(algoModelPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            return ret;
        }

        Activity event = (Activity) context;
        promptView = event.findViewById(ResourceIds.IdRes.liveness_prompt_text);
        float textSize = CertManager.getInstance().getTheme(flow).getTextSize();
        if (textSize > 0) {
            promptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        float statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        float screenRatio = (float) k.b(context) / (float) k.a(context);
        // When the ratio of the two k values is below 1.6, the prompt is raised by the status bar
        // height plus k.a(context, 50); otherwise the second argument is 82.
        if (screenRatio < 1.6f) {
            int horizontal = (int) (statusBarHeight + k.a(context, 50.0f));
            promptView.setTranslationY(-horizontal);
        } else {
            int horizontal = (int) (statusBarHeight + k.a(context, 82.0f));
            promptView.setTranslationY(-horizontal);
        }

        promptView.setVisibility(View.VISIBLE);
        ThemeConfig cfg = CertManager.getInstance().getTheme(flow);
        promptView.setTextColor(cfg.getTextColor());

        countdownView = event.findViewById(ResourceIds.IdRes.liveness_code_text);
        // The code view is moved down by the same offset the prompt uses in the lower-ratio case.
        int codeOffset = (int) (statusBarHeight + k.a(context, 50.0f));
        countdownView.setTranslationY(codeOffset);
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setTextColor(cfg.getTextColor());

        detecting = true;
        recorder = new CameraRecorder();
        // The 500 ms head start means the first frame is accepted about 1000 ms after start: start
        // at t=0 stores 500, a frame at 900 gives 400 and is rejected, and one at 1000 passes.
        lastFrameTime = System.currentTimeMillis() + 500;
        startTime = 0;
        codeIndex = 0;
        interruptCount = 0;
        needUpload = false;
        // onRecordStart switches state to 2 only after scheduling the timers, and frames are
        // written only from that point; onRecordStop returns to 0 so the next good prompt can
        // record again.
        recorder.setListener(new Recorder.Listener() {
            @Override
            public void onRecordStart() {
                countdownView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNextCode();
                    }
                }, 1000);
                timeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        detecting = false;
                        state = 3;
                        stopRecord(true);
                    }
                };
                // With the default four digits, showNextCode shows them at 1, 2, 3 and 4 s and
                // stops detection at 5 s; this 6 s timer then stops recording and keeps the video
                // for upload.
                countdownView.postDelayed(timeoutRunnable, 6000);
                state = 2;
            }

            @Override
            public void onRecordStop() {
                if (needUpload) {
                    upload();
                } else {
                    FileUtils2.deleteFile(videoPath);
                }
                state = 0;
            }
        });
        return 0;
    }

    @Override
    public int release() {
        // Returns -1 if the handle was never created or was already released, so a second call
        // does nothing.
        if (handle == 0) {
            return -1;
        }
        if (countdownView != null) {
            // Cancels the pending 6 s timeout so it cannot call stopRecord after the handle is
            // gone.
            countdownView.removeCallbacks(timeoutRunnable);
        }
        int ret = faceLiveness.native_FL_ReleaseHandle(handle, AbstractCameraRenderer.debugEnabled, extraParam);
        handle = 0;
        return ret;
    }

    @Override
    public int reset() {
        if (handle == 0) {
            return -1;
        }
        // Restores the same counters as start() but leaves state, the prompt history and
        // lastResult as they are.
        detecting = true;
        lastFrameTime = System.currentTimeMillis() + 500;
        startTime = 0;
        codeIndex = 0;
        interruptCount = 0;
        needUpload = false;
        return faceLiveness.native_FL_ResetHandle(handle, AbstractCameraRenderer.debugEnabled, extraParam);
    }

    @Override
    public int attachConfig(LiveDetectParams config) {
        // An empty or null requireList keeps the current sequence; the sequence is updated even
        // when the handle is zero.
        if (!TextUtils.isEmpty(config.requireList)) {
            codeSequence = config.requireList;
        }

        int detectTime = config.detectTime;
        Logger.d("debug1 face liveness", "SetParam");
        if (handle == 0) {
            return -1;
        }
        // Only detectTime comes from the config; the other arguments are fixed.
        int ret = faceLiveness.native_FL_SetParamFromBytes(handle, 1, 1, detectTime, 0, 0, 0);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int setParam(int[] param, float[] value) {
        Logger.d("debug1 face liveness", "SetParam");
        if (handle == 0) {
            return -1;
        }
        // Pairs param[i] with value[i], so value must be at least as long as param; null or empty
        // arrays return 0, and the first nonzero native code stops the loop.
        if (param != null && param.length != 0 && value != null && value.length != 0) {
            for (int ic = 0; ic < param.length; ++ic) {
                int ret = faceLiveness.native_FL_SetConfigFloat(handle, param[ic], value[ic]);
                if (ret != 0) {
                    return ret;
                }
            }
        }
        return 0;
    }

    @Override
    public int predict(final byte[] data, int origin, byte[] dstRGBA, int width, int height) {
        // Frames are queued for the recorder before the detecting and throttle checks, so every
        // frame is recorded during state 2 even when analysis is off; the timestamp is in
        // microseconds.
        if (state == 2) {
            c_2.submitRunnable(new Runnable() {
                @Override
                public void run() {
                    recorder.writeFrame(data, data.length, System.nanoTime() / 1000);
                }
            });
        }
        if (!detecting) {
            return -1;
        }
        long now = System.currentTimeMillis();
        // Example: with the last accepted frame at 10 000 ms, frames at 10 300 and 10 499 are
        // dropped and the one at 10 500 is analysed.
        if (now - lastFrameTime < 500) {
            // 控制频率
            return -1;
        }
        lastFrameTime = now;
        // startTime marks the first analysed frame, and both 30 s limits below are measured from
        // it.
        if (startTime == 0) {
            startTime = now;
        }
        // Assumes four bytes per pixel in the source frame.
        int lineBytes = width * 4;

        int code;
        if(handle == 0) return -1;
        int [] ret = new int[2];
        // In auto-test mode an injected face image with its own size replaces the camera frame; -1
        // is returned until that image is available.
        if (AutoTestManager.getInstance().isAutoTest()) {
            AutoTestManager.outputLog("start videoLiveness");
            try {
                AutoTestManager.getInstance().initHook();
            } catch (Exception e) {
                AutoTestManager.outputLog("init hook fail");
                e.printStackTrace();
            }
            if (AutoTestManager.getInstance().getAutoTestFace() == null) {
                return -1;
            }
            AutoTestManager autoTestManager = AutoTestManager.getInstance();
            byte[] autoTestFace = autoTestManager.getAutoTestFace();
            if (autoTestFace == null || autoTestFace.length <= 0) {
                return -1;
            }
            // An idle flow returns 0 before analysis, but after lastFrameTime was updated, so
            // throttling still applies.
            if (flow.isIdle()) {
                return 0;
            }
            code = faceLiveness.native_FL_doFaceQuality(handle, autoTestFace, 0, autoTestManager.getImageW(), autoTestManager.getImageH(), autoTestManager.getImageW() * 4, origin, ret);
        } else {
            if (flow.isIdle()) {
                return 0;
            }
            code = faceLiveness.native_FL_doFaceQuality(handle, data, 0, width, height, lineBytes, origin, ret);
        }
        if (code != 0) {
            Logger.e("VideoLivenessTask", "faceLiveness.native_FL_doFaceQuality :" + code);
            return code;
        }

        // ret is filled by the native call: ret[0] becomes the return value and ret[1] the prompt
        // code.
        int sdkCode = ret[0];
        int prompt = ret[1];

        promptText = "";
        // Prompt codes start at 101, so 101 maps to index 0 and 107 to index 6; an index outside
        // the string array returns -1 without updating the view.
        int index = prompt - 101;
        Logger.e("VideoLivenessTask", "faceLiveness.native_FL_doFaceQuality prompt:" + prompt);
        if (index >= 0 && index < promptTexts.length) {
            promptText = promptTexts[index];

            // Only changes are recorded, so indexes 3, 3, 5, 3 produce the history [3, 5, 3].
            if (mPromptHistory.isEmpty()) {
                mPromptHistory.add(index);
            } else if (mPromptHistory.get(mPromptHistory.size() - 1).intValue() != index) {
                mPromptHistory.add(index);
            }

            // Index 6 is the correct-pose prompt; every other index counts as a failed pose.
            if (index != 6) {
                if (state == 2) {
                    // 录制中，且失败了
                    countdownView.removeCallbacks(timeoutRunnable);
                    state = 3;
                    countdownView.post(new Runnable() {
                        @Override
                        public void run() {
                            // This stop passes false, so the recorder callback deletes the file,
                            // while detection stays on for another attempt.
                            detecting = true;
                            stopRecord(false);
                        }
                    });
                    interruptCount++;
                    Logger.e("VideoLivenessTask", "video record interruptTime " + interruptCount);
                    long costTime = System.currentTimeMillis() - startTime;
                    Logger.e("VideoLivenessTask", "video total costTime " + costTime);
                    // Example: the sixth interruption (count 6) or any interruption after 30 s
                    // raises the timeout dialog, using status 2 for both texts.
                    if (interruptCount > 5 || costTime > 30 * 1000L) {
                        countdownView.post(new Runnable() {
                            @Override
                            public void run() {
                                detecting = false;
                                String line0 = getTipText(2);
                                String line1 = getNextPrompt(2);
                                dialogHost.startFlow((Activity) context, line0, line1, 2);
                            }
                        });
                    }
                } else if (state == 0) {
                    // While idle, a failed pose only raises the timeout dialog once 30 s have
                    // passed; in states 1 and 3 nothing but the report happens.
                    long costTime = System.currentTimeMillis() - startTime;
                    Logger.e("VideoLivenessTask", "video total costTime " + costTime);
                    if (costTime > 30 * 1000L) {
                        countdownView.post(new Runnable() {
                            @Override
                            public void run() {
                                detecting = false;
                                String line0 = getTipText(2);
                                String line1 = getNextPrompt(2);
                                dialogHost.startFlow((Activity) context, line0, line1, 2);
                            }
                        });
                    }
                }
                // Logged only when the outcome differs from the last one reported, so repeated
                // failures send one event.
                reportPromptResult(false);
            } else {
                // 进入正确姿势阶段
                reportPromptResult(true);
                // Recording starts only from idle; states 1 to 3 leave the recording as it is.
                if (state == 0) {
                    // 尚未开始录制，立即启动
                    startRecord(width, height);
                }
                // The correct-pose prompt is replaced by the instruction to read the code.
                promptText = context.getString(ResourceIds.StringIds.video_liveness_read_code);
            }

            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != promptView) {
                        promptView.setText(promptText);
                    }
                }
            });
            return sdkCode;
        }

        return -1;
    }

    private Boolean lastResult = null;

    /**
     * The first call always logs because lastResult starts null; a JSON error is ignored and the
     * event is still sent with whatever was added.
     */
    private void reportPromptResult(boolean success) {
        if (null != lastResult && success == lastResult) {
            return;
        }
        lastResult = success;
        JSONObject params = new JSONObject();
        try {
            params.put("video_prompt_result", success ? "success" : "fail");
            params.put("video_prompt_info", getPromptHistoryJson());
        } catch (Exception e) {
        }
        flow.logEvent("face_detection_video_quality", params);
    }

    @Override
    public boolean isActionFinished() {
        // Always false.
        return false;
    }

    @Override
    public int getState() {
        return interruptCount;
    }

    @Override
    public String getTipText(int status) {
        String text;
        // Status 2 gives the timeout title, 3 the retry title, and anything else the default tip.
        switch (status) {
            case 2:
                text = context.getString(ResourceIds.StringIds.video_liveness_timeout_title);
                break;
            case 3:
                text = context.getString(ResourceIds.StringIds.video_liveness_retry_title);
                break;
            default:
                text = context.getString(ResourceIds.StringIds.video_liveness_default_tip);
                break;
        }
        return text;
    }

    @Override
    public String getNextPrompt(int status) {
        String text;
        switch (status) {
            case 2:
                text = context.getString(ResourceIds.StringIds.video_liveness_timeout_message);
                break;
            case 3:
                text = context.getString(ResourceIds.StringIds.video_liveness_retry_message);
                break;
            default:
                // Other statuses are matched against the liveness failed and rejected error codes,
                // falling back to the default tip.
                if (status == CertConstants.CertErrorCodes.LIVENESS_FAILED.first.intValue()) {
                    text = context.getString(ResourceIds.StringIds.liveness_failed_message);
                } else if (status == CertConstants.CertErrorCodes.LIVENESS_REJECTED.first.intValue()) {
                    text = context.getString(ResourceIds.StringIds.liveness_rejected_message);
                } else {
                    text = context.getString(ResourceIds.StringIds.video_liveness_default_tip);
                }
                break;
        }
        return text;
    }

    @Override
    public String getFailReason(){
        return failReason;
    }

    private String videoPath;
    private Recorder recorder;

    public void startRecord(int width, int height) {
        // State 1 covers the gap until onRecordStart sets 2, so predict neither restarts recording
        // nor writes frames meanwhile.
        state = 1;
        // 启动录制
        String timeName = FileNameUtils.getTimeName();
        // The file name combines the time-based name with the "_src.mp4" suffix under app storage.
        videoPath = FileUtils2.getFilePath(context, timeName + "_src.mp4");
        Logger.d("VideoLivenessTask", "start record " + videoPath);
        recorder.prepare(context, width, height, videoPath, 15);
        recorder.start();
    }

    public void stopRecord(final boolean result) {
        Logger.e("VideoLivenessTask", "stopRecord upload =" + result);
        // The digits are hidden at once while the recorder is stopped 500 ms later; needUpload is
        // set just before stop so onRecordStop reads this call's flag.
        hideCodeView();
        countdownView.postDelayed(new Runnable() {
            @Override
            public void run() {
                needUpload = result;
                recorder.stop();
            }
        }, 500);
    }

    @Override
    public void reportResult(boolean success, int detectResult, String errMsg) {
        try {
            JSONObject params = new JSONObject();
            // fail_reason and error_code are added only on failure; interrupt_times is sent as a
            // string.
            if (!success) {
                params.put("fail_reason", errMsg);
                params.put("error_code", detectResult);
            }
            params.put("result", success ? "success" : "fail");
            params.put("interrupt_times", "" + interruptCount);
            if (flow.getDetectConfig() != null) {
                params.put("require_list", flow.getDetectConfig().requireList); // 数字列表
            }

            params.put("prompt_info", getPromptHistoryJson());

            flow.logEvent("face_detection_live_result", params);
        } catch (JSONException e) { e.printStackTrace(); }
    }

    public void showNextCode() {
        // Ends the chain as soon as recording stops; once every digit has been shown, detection is
        // switched off rather than stopping the recording.
        if (state != 2) return;
        if (codeIndex > codeSequence.length() - 1) {
            Logger.e("VideoLivenessTask", "show last number, stop detect");
            detecting = false;
            return;
        }
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                // Shows the digits revealed so far; with "1234" and codeIndex 1 the text is "12",
                // formatted as "1 2 · ·".
                String text = codeSequence.substring(0, codeIndex + 1); // 数字
                String newText = formatCode(text, codeSequence.length());

                countdownView.setText(newText);
                countdownView.setVisibility(View.VISIBLE);
            }
        });

        // Each step advances the index and reschedules itself, one digit per second.
        stepRunnable = new Runnable() {
            @Override
            public void run() {
                codeIndex++;
                showNextCode();
            }
        };
        countdownView.postDelayed(stepRunnable, 1000);
    }

    public void hideCodeView() {
        // Cancels the pending step and resets the index so the next recording starts from the
        // first digit.
        countdownView.removeCallbacks(stepRunnable);
        codeIndex = 0;
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Pads to the full length with dots, separated by spaces: "12" with length 4 gives "1 2 · ·";
     * characters beyond length are dropped.
     */
    public String formatCode(String text, int length) {
        StringBuilder builder = new StringBuilder();
        for (int ib = 0; ib < length; ++ib) {
            if (ib < text.length()) {
                builder.append(text.charAt(ib));
            } else {
                builder.append("·");
            }
            if (ib != length - 1) { // 最后一个不加
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    public void upload() {
        // The path is stored on the session before the status is reported.
        flow.getSessionInfo().videoPath = videoPath;
        if (FileUtils2.fileExists(videoPath)) {
            uploader.recordStatus(videoPath, 3);
        } else {
            // If the file does not exist yet, the same status is reported once after 1 s without
            // checking again.
            countdownView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploader.recordStatus(videoPath, 3);
                }
            }, 1000);
        }
    }

    private String extraParam = "";

    private List<Integer> mPromptHistory = new ArrayList<>();

    public String getPromptHistoryJson() {
        // Returns an empty string when there is no history; otherwise a JSON array such as [0,6].
        if (null == mPromptHistory || mPromptHistory.isEmpty()) {
            return "";
        }
        int size = mPromptHistory.size();
        JSONArray arrayInfo = new JSONArray();

        for (int index = 0; index < size; index++) {
            Integer pI = mPromptHistory.get(index);
            if (null != pI) {
                arrayInfo.put(pI);
            }
        }
        return arrayInfo.toString();
    }
}
