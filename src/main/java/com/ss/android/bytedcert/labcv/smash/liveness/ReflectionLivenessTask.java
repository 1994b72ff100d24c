/*
 * Runs a reflection liveness check through a native ReflectionLiveness handle and mirrors its
 * progress on the host activity. start resolves the FaceLiveController for the flow id, creates
 * the handle and loads two models. predict works only after a successful start and before release,
 * because it needs a nonzero handle and the running flag. Each predict call sends one frame to
 * native code, stores the returned values in fields and posts a UI update that reads those fields.
 * A final result stops the run, saves the best frame and the logs into the session, and reports
 * the outcome.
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
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.activities.FaceLiveSDKActivity;
import com.ss.android.bytedcert.bean.ReflectionLogs;
import com.ss.android.bytedcert.callback.CertFlowController;
import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.bytedcert.cvlibrary.ReflectionLiveness;
import com.ss.android.bytedcert.dialog.FlowListener;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.manager.AutoTestManager;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.model.LiveDetectParams;
import com.ss.android.bytedcert.utils.FileUtils2;
import com.ss.android.bytedcert.utils.ScreenUtils;
import com.ss.android.bytedcert.view.CountDownButton;
import com.ss.android.bytedcert.view.LivenessProgressView;
import com.ss.android.cert.manager.model.log.AuthLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionLivenessTask extends LivenessTask {
    /**
     * Checked by each PatchProxy.proxy call at the top of the methods; when a call reports
     * isSupported, its result is returned in place of the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    public CountDownButton countDownButton;
    public View indicatorView;
    private String[] actionPrompts;
    private FlowListener dialog;
    /**
     * Color passed to applyColor on the UI thread: predict sets it from the theme's screen color,
     * and for result type 52 replaces it with liveData[3] unless that is -1. It is volatile
     * because the posted Runnable reads it.
     */
    volatile int frameIndex = -1;
    private CertFlowController callback;
    /**
     * Asset copied to app storage in start and loaded as model 1.
     */
    String modelAssetPath = "res/action_liveness/tt_liveness_v7.1.model";
    /**
     * Built in start from the registered reflection model directory and loaded as model 2.
     */
    String reflectionPath;
    private ReflectionLiveness reflectionLiveness = null;

    private Context context;
    private TextView promptText;
    private LivenessProgressView progressView;
    private FaceLiveController flow;
    private String prompt = "";
    /**
     * Percentage shown by the progress view, set in predict from liveData[4] and liveData[5].
     */
    volatile int progress;

    /**
     * Set true for every predicted frame and false for result type 52; the UI runnable shows the
     * indicator only while it is true.
     */
    private boolean viewVisible = true;
    /**
     * Gate for predict: start and resetHandle set it, and a type-53 result other than 202 clears
     * it, so later frames return -1.
     */
    private volatile boolean running = false;
    /**
     * A value of 0 means there is no native handle, either because start did not create one or
     * because release cleared it; setParam, resetHandle, release and predict then return -1.
     */
    private volatile long handle = 0;

    /**
     * Time of the last prompt text change; start and reset set it to 0, so the next prompt shows
     * at once.
     */
    private long lastPromptTime = 0;

    /**
     * Latest raw result type from liveData[0]; isActionFinished compares it with 52.
     */
    private int resultCode = 0;
    /**
     * Makes the color quality event fire once per color phase: set after type 52 sends it, and
     * cleared by type 51, by a 202 restart and by reset.
     */
    private boolean colorPromptSent = false;
    /**
     * Counts 202 results, each of which restarts the handle; reported as interrupt_times.
     */
    private int interruptCount = 0;
    /**
     * Latest liveData[1], read by getFailReason.
     */
    private int errorCode = 0;
    /**
     * Action indices seen by predict with consecutive repeats dropped; frames reporting 2, 2, 0, 2
     * store [2, 0, 2]. reset does not clear it.
     */
    private final List<Integer> requiredActions = new ArrayList<>();
    /**
     * Colors applied to the screen with consecutive repeats dropped. It is locked on itself
     * because applyColor adds from the UI thread while getColorHistory reads it during reporting.
     */
    private final List<Integer> colorHistory = new ArrayList<>();

    /**
     * Ignores the config and always reports success.
     */
    @Override
    public int attachConfig(LiveDetectParams lightConfig) {
        return 0;
    }

    /**
     * Returns 0 on success; returns 1 if the flow id is empty, if the model is not a
     * FaceLiveController or if the handle cannot be created; otherwise returns the native error
     * from loading either model. The context must be an Activity that also implements
     * LivenessProgressView, FlowListener and CertFlowController, or the casts throw
     * ClassCastException.
     */
    @Override
    public int start(Context context, Bundle params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, params}, this, patchRedirect, false, 60995);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        this.context = context;
        progressView = (LivenessProgressView) context;
        dialog = (FlowListener) context;
        callback = (CertFlowController) context;
        String flowId = params.getString("flow_id");
        if (TextUtils.isEmpty(flowId)) {
            Logger.e("ReflectionLivenessTask", "args error");
            return 1;
        }
        // Only a FaceLiveController is accepted, because predict and fetchBestFrame use its idle
        // state and session info.
        EventLogger model = CertManager.getInstance().getCertModel(flowId);
        if (model instanceof FaceLiveController) {
            flow = (FaceLiveController) model;
        } else {
            Logger.e("ReflectionLivenessTask", "flow error");
            return 1;
        }
        // predict indexes this array with the action value it receives in liveData[2].
        actionPrompts = context.getResources().getStringArray(ResourceIds.ArrayIds.reflection_action_prompts);
        reflectionLiveness = new ReflectionLiveness();
        handle = reflectionLiveness.native_RL_CreateHandler();
        if (handle == 0) {
            Logger.d("ReflectionLivenessTask", "Create handle err: " + handle);
            return 1;
        }
        reflectionPath = FileUtils2.joinPath(CertManager.getInstance()
                .getModelPath("reflection"), FaceLiveSDKActivity.modelNames[0]);

        // The asset is copied first so that native code receives a file path, which
        // getAssetCopyPath then returns.
        FileUtils2.copyAsset(context, modelAssetPath);
        String modelPath = FileUtils2.getAssetCopyPath(context, modelAssetPath);
        int errorCode = reflectionLiveness.native_RL_SetModel(handle, 1, modelPath);
        if (errorCode != 0) {
            Logger.e("ReflectionLivenessTask", " err Set action Modle in reflectionLiveness, code: " + errorCode);
            // Error -5 also deletes the copied model file; other errors leave the file in place.
            if (errorCode == -5) {
                File modelFile = new File(modelPath);
                if (modelFile.exists()) {
                    modelFile.delete();
                }
            }
            return errorCode;
        }

        // The second model loads only after the first has loaded, and either failure returns the
        // native code unchanged.
        errorCode = reflectionLiveness.native_RL_SetModel(handle, 2, reflectionPath);
        if (errorCode != 0) {
            Logger.e("ReflectionLivenessTask", " err Set reflection Modle in reflectionLiveness, code: " + errorCode);
            return errorCode;
        }

        Activity activity = (Activity) context;
        promptText = activity.findViewById(ResourceIds.IdRes.prompt_text);

        float textSize = CertManager.getInstance().getThemeConfig(flow).getTextSize();
        if (textSize > 0) {
            promptText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        countDownButton = activity.findViewById(ResourceIds.IdRes.count_down_button);
        indicatorView = activity.findViewById(ResourceIds.IdRes.indicator_view);
        float heightPixels = ScreenUtils.getPreviewOffset(context);
        // When the ratio of k.b to k.a is below 1.6, the prompt is raised by the preview offset
        // plus k.a(context, 50); otherwise it is raised by the offset plus k.a(context, 82). The
        // translation is negative, so the prompt moves up.
        float dx = (float) k.b(context) / (float) k.a(context);
        if (dx < 1.6F) {
            int transY = (int) (heightPixels + k.a(context, 50.0F));
            promptText.setTranslationY(-transY);
        } else {

            int transY = (int) (heightPixels + k.a(context, 82.0F));
            promptText.setTranslationY(-transY);
        }
        //显示提示
        promptText.setVisibility(View.VISIBLE);

        ThemeConfig themeConfig = CertManager.getInstance().getThemeConfig(flow);
        promptText.setTextColor(themeConfig.getTextColor());
        // Progress and timing state are reset here, so a restarted task begins from zero; start
        // returns 0 only after all of this is set.
        progressView.setMaxProgress(100);
        running = true;
        progress = 0;
        lastPromptTime = 0;
        return 0;
    }

    /**
     * Returns -1 when there is no handle and 0 otherwise, whatever the arrays contain.
     */
    @Override
    public int setParam(int[] type, float[] value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, value}, this, patchRedirect, false, 60988);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        Logger.d("debug1 face liveness", "SetParam");
        if (handle == 0) {
            return -1;
        } else {
            if (type != null && type.length != 0) {
                if (value != null && value.length != 0) {
                    for (int i = 0; i < type.length; ++i) {
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Restarts native detection in the given mode and re-arms predict by setting running and
     * zeroing progress; reset passes 0 and a 202 result passes 1. Returns -1 when there is no
     * handle, otherwise the native code.
     */
    public int resetHandle(int model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{model}, this, patchRedirect, false, 60984);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (handle == 0) {
            return -1;
        }

        running = true;
        progress = 0;
        progressView.setMaxProgress(100);
        return reflectionLiveness.native_RL_ResetHandle(handle, model);
    }

    /**
     * Clears the counters and per-attempt flags, then resets the handle in mode 0; requiredActions
     * and colorHistory keep their entries across resets.
     */
    @Override
    public int reset() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60989);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        interruptCount = 0;
        resultCode = 0;
        errorCode = 0;
        colorPromptSent = false;
        lastPromptTime = 0;
        return resetHandle(0);
    }

    /**
     * Frees the native handle and zeroes the field, so a second release, or a later predict,
     * returns -1.
     */
    @Override
    public int release() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60982);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (handle == 0) {
            return -1;
        } else {
            int errorCode = reflectionLiveness.native_RL_ReleaseHandle(handle);
            handle = 0;
            return errorCode;
        }
    }

    /**
     * Returns -1 if there is no handle, if the task is not running or if an auto-test frame is
     * missing. Returns 0 while the flow is idle, a native error if prediction fails, and otherwise
     * liveData[1]. liveData holds the result type, the result, the current action, the color and
     * two progress counters.
     */
    @Override
    public int predict(byte[] imageData, int rotateDegree, byte[] extra, int imageWidth, int imgHeight) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{imageData, rotateDegree, extra, imageWidth, imgHeight}, this, patchRedirect, false, 60997);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Row stride at four bytes per pixel, so width 640 gives 2560.
        int width_step = 4 * imageWidth;
        if (handle == 0) {
            return -1;
        }
        if (!running) {
            return -1;
        }

        int[] liveData = new int[6];
        int errCode;
        // In auto-test the frame, width, height and stride come from AutoTestManager, and the
        // caller's image is ignored.
        if (AutoTestManager.getInstance().isAutoTest()) {
            AutoTestManager.outputLog("start ReflectionLiveness");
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
            byte[] imgBuffer = autoTestManager.getAutoTestFace();
            if (imgBuffer == null || imgBuffer.length <= 0) {
                return -1;
            }
            // An idle flow skips native prediction but still returns 0, so the caller keeps
            // sending frames.
            if (flow.isIdle()) {
                return 0;
            }
            errCode = reflectionLiveness.native_RL_DoPredict(handle, imgBuffer,
                    0, autoTestManager.getImageW(), autoTestManager.getImageH(), autoTestManager.getImageW() * 4, rotateDegree, liveData);
        } else {
            if (flow.isIdle()) {
                return 0;
            }
            errCode = reflectionLiveness.native_RL_DoPredict(handle, imageData,
                    0, imageWidth, imgHeight, width_step, rotateDegree, liveData);
        }

        if (errCode != 0) {
            Logger.e("Execute", "faceLiveness.native_FL_doPredict :" + errCode);
            return errCode;
        }
        int rawResultType = liveData[0];
        int result = liveData[1];
        int presentAction = liveData[2];
        // These are stored before the branches, so isActionFinished and getFailReason reflect this
        // frame.
        resultCode = rawResultType;
        errorCode = result;
        frameIndex = CertManager.getInstance().getThemeConfig(flow).getScreenColor();
        viewVisible = true;

        // An out-of-range action value leaves the previous prompt in place.
        if (presentAction >= 0 && presentAction < actionPrompts.length) {
            prompt = actionPrompts[presentAction];
            if (!requiredActions.isEmpty()) {
                List<Integer> oldPrompt = requiredActions;
                // An action is appended only when it differs from the last one, so an action held
                // over many frames is listed once.
                if (oldPrompt.get(oldPrompt.size() - 1) != presentAction) {
                    requiredActions.add(presentAction);
                }
            } else {
                requiredActions.add(presentAction);
            }
        }
        // Type 51 re-arms the color quality event for the next color phase.
        if (rawResultType == 51) {
            colorPromptSent = false;

        } else if (rawResultType == 52) {
            if (liveData[3] != -1) {
                int frame = liveData[3];
                frameIndex = frame;
            }
            // The color or default tip is used only while prompt is still empty; once an action
            // prompt has been set, it stays.
            if (TextUtils.isEmpty(prompt)) {
                if (liveData[3] != -1) {
                    prompt = context.getString(ResourceIds.StringIds.reflection_color_tip);
                } else {
                    prompt = context.getString(ResourceIds.StringIds.reflection_default_tip);
                }
            }
            // For counters of 3 and 4 the progress is (int)(0.75 * 100) = 75.
            progress = (int) (liveData[4] / (float) liveData[5] * 100.0F);
            viewVisible = false;
            // The first type-52 frame of a phase logs a successful color event, and the flag
            // suppresses the event on later frames.
            if (!colorPromptSent) {
                this.sendColorQuality(true);
            }
            colorPromptSent = true;
        } else if (rawResultType == 53) {
            // Result 202 counts an interruption and restarts detection in mode 1 instead of ending
            // the run.
            if (result == 202) {
                interruptCount++;
                colorPromptSent = false;
                resetHandle(1);
            } else {
                // Any other type-53 result ends the run. It logs a failed color event if none was
                // sent, stops predict, saves the best frame and then reports. Only 200 counts as
                // success, and the controller receives result - 200, so 204 gives 4.
                if (!colorPromptSent) {
                    this.sendColorQuality(false);
                }
                running = false;
                this.fetchBestFrame();
                flow.setDetecting(false);
                if (result == 200) {
                    this.reportResult(true, 0, "");
                    AutoTestManager.outputLog("action detect Success");
                } else {
                    this.reportResult(false, result, "");
                    AutoTestManager.outputLog("action detect fail");
                }
                this.callback.notifyCode(result - 200);
            }
        }
        ((Activity) this.context).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60979).isSupported) {
                    return;
                }
                // The runnable reads the shared fields when it runs, so it may show values from a
                // later frame; the prompt text changes at most once every 500 ms.
                if (promptText != null) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastPromptTime > 500L) {
                        promptText.setText(prompt);
                        lastPromptTime = currentTime;
                    }
                }

                // Color, progress and indicator visibility update on every run, outside the 500 ms
                // limit.
                applyColor(frameIndex);
                progressView.updateProgress(progress);
                if (viewVisible) {
                    indicatorView.setVisibility(View.VISIBLE);
                } else {
                    indicatorView.setVisibility(View.INVISIBLE);
                }

            }
        });
        // Non-final frames also return liveData[1].
        return result;
    }

    @Override
    public String getTipText(int code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{(Integer) code}, this, patchRedirect, false, 60983);
        if (proxyResult.isSupported) {
            return ((String) proxyResult.result);
        }
        // Adding 200 reverses the result - 200 that predict passes to notifyCode, so 4 or 6 give
        // the timeout tip and any other code gives the fail tip.
        code = code + 200;
        switch (code) {
            case 204:
            case 206:
                return context.getResources().getString(ResourceIds.StringIds.liveness_timeout_tip);
            default:
                return context.getResources().getString(ResourceIds.StringIds.liveness_fail_tip);
        }
    }

    /**
     * Fills the session with the best frame and the face crop, then packs four logged frames and
     * the native log into sdkData. The buffers are handed to the session before the native call
     * writes into them.
     */
    private void fetchBestFrame() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60991).isSupported) {
            return;
        }

        byte[] imgRGB = new byte[1228800];
        byte[] faceImage = new byte[250000];

        if (AutoTestManager.getInstance().isAutoTest()) {
            AutoTestManager autoTestManager = AutoTestManager.getInstance();
            // In auto-test the image buffer is sized to the test image, so 720 by 1280 at 4 bytes
            // gives 3686400 bytes.
            imgRGB = new byte[autoTestManager.getImageW() * autoTestManager.getImageH() * 4];

        }

        this.flow.getSessionInfo().imageData = imgRGB;
        this.flow.getSessionInfo().faceImageData = faceImage;
        int[] rectOri = new int[2];
        int[] rectCut = new int[2];
        int code = -1;
        // A native throwable is logged instead of rethrown and leaves code at -1, which skips
        // setting the sizes and encoding.
        try {
            code = reflectionLiveness.native_RL_GetBestFrame(handle, imgRGB,
                    rectCut, faceImage, rectOri);
        } catch (Throwable e) {
            e.printStackTrace();
            AuthLogger.logException(e, -1);
        }

        // The image sizes and encodings are set only when the native call returns 0.
        if (code == 0) {
            this.flow.getSessionInfo().setImageSizes(rectCut[0], rectCut[1], rectOri[0], rectOri[1]);
            this.flow.getSessionInfo().encodeImage();
            this.flow.getSessionInfo().encodeFaceImage();
        }

        String[] base64 = new String[4];
        ReflectionLogs logs = new ReflectionLogs();
        code = -1;
        try {
            code = reflectionLiveness.native_RL_GetLogs(handle, logs);
        } catch (Throwable e) {
            e.printStackTrace();
            AuthLogger.logException(e, -1);
        }
        // Each of the four frames is encoded with the rectCut dimensions; if fetching the logs
        // fails, all four entries become empty strings.
        if (code == 0) {
            for (int i = 0; i < 4; ++i) {
                base64[i] = flow.getSessionInfo().encodeFrame(
                        logs.frames[i], rectCut[0], rectCut[1],
                        100);
            }
        } else {
            for (int i = 0; i < 4; ++i) {
                base64[i] = "";
            }
        }
        // sdkData is requested even when fetching the frames or the logs failed.
        flow.getSessionInfo().sdkData = reflectionLiveness.native_FL_GetSdkData(handle, base64, logs.log);
    }


    /**
     * Logs face_detection_live_result with success or fail, the error code only on failure, the
     * interrupt count as a string, the color history and the action list. A JSON error is printed
     * and the event is not logged.
     */
    @Override
    public void reportResult(boolean success, int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), code, msg}, this, patchRedirect, false, 60980).isSupported) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("result", success ? "success" : "fail");
            if (!success) {
                data.put("error_code", code);

            }
            data.put("interrupt_times", "" + interruptCount);
            data.put("require_list", getColorHistory());
            data.put("prompt_info", getRequiredActionsJson());
            flow.logEvent("face_detection_live_result", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs face_detection_color_quality; a JSON error is swallowed and the event is still logged,
     * possibly with fields missing.
     */
    private void sendColorQuality(boolean isSuccess) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 60993).isSupported) {
            return;
        }
        JSONObject extraObj = new JSONObject();
        try {
            extraObj.put("color_prompt_result", isSuccess ? "success" : "fail");
            extraObj.put("color_prompt_info", getRequiredActionsJson());
        } catch (Exception e) {
        }
        flow.logEvent("face_detection_color_quality", extraObj);
    }


    /**
     * Called from predict's UI runnable, so the views change on the UI thread.
     */
    public void applyColor(int color) {
        if (PatchProxy.proxy(new Object[]{color}, this, patchRedirect, false, 60996).isSupported) {
            return;
        }
        // the history keeps the raw color, the views get it fully opaque
        int opaqueColor = 0xFF000000 | color;
        synchronized (colorHistory) {
            // A color is recorded only when it changes, so 5, 5, 7 records 5, 7.
            if (colorHistory.isEmpty() || (colorHistory.get(colorHistory.size() - 1) != color)) {
                colorHistory.add(color);
            }
        }
        countDownButton.setBgColor(opaqueColor);
        ScreenUtils.setStatusBarColor((Activity) context, opaqueColor);
        ScreenUtils.setNavigationBarColor((Activity) context, opaqueColor);
    }

    /**
     * Returns the colors joined by commas in the order recorded, such as "5,7", or an empty string
     * if none was applied. It holds the lock so the UI thread cannot add a color mid-loop.
     */
    public String getColorHistory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60985);
        if (proxyResult.isSupported) {
            return ((String) proxyResult.result);
        }
        synchronized (colorHistory) {
            if (colorHistory == null || colorHistory.isEmpty()) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.colorHistory.size(); i++) {
                sb.append(this.colorHistory.get(i));
                if (i != this.colorHistory.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
    }

    /**
     * True only while the latest result type is 52; reset sets resultCode to 0, which makes it
     * false.
     */
    @Override
    public boolean isActionFinished() {
        return resultCode == 52;
    }

    /**
     * Returns a JSON array of the recorded action indices, such as [2,0,2], and skips null
     * entries; returns an empty string rather than [] when none were seen.
     */
    public String getRequiredActionsJson() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60987);
        if (proxyResult.isSupported) {
            return ((String) proxyResult.result);
        }
        if (requiredActions == null || requiredActions.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        int count = requiredActions.size();
        for (int i = 0; i < count; i++) {
            Integer prompt = requiredActions.get(i);
            if (prompt != null) {
                jsonArray.put(prompt);
            }
        }
        return jsonArray.toString();
    }

    /**
     * Returns fixed texts for 204 and 206 and otherwise the code as a decimal string. It reads the
     * latest liveData[1], so after reset it returns "0".
     */
    @Override
    public String getFailReason() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60994);
        if (proxyResult.isSupported) {
            return ((String) proxyResult.result);
        }
        if (errorCode == 204) {
            return "操作超时";
        }
        if (errorCode == 206) {
            return "中断超次数";
        }
        return "" + errorCode;
    }

    /**
     * Always returns null for this task.
     */
    @Override
    public String getNextPrompt(int index) {
        return null;
    }
}
