/*
 * Provides a base GLSurfaceView renderer that owns one LivenessTask in processor and forwards
 * configuration, recording and reset calls to it. switchEffect, or initProcessor for recording,
 * creates the task and calls start() with context and the bundle. The result of start() is kept in
 * resultCode, and release drops the task again. Methods that need a task return -1 or do nothing
 * while processor is null, and the recording methods act only when the task is a VideoRecordTask.
 * Subclasses supply onInit and onMessage and must assign context and glView, which this class
 * reads but never sets.
 */
package com.ss.android.bytedcert.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.labcv.smash.display.SmashDisplay;
import com.ss.android.bytedcert.labcv.smash.liveness.LivenessTask;
import com.ss.android.bytedcert.labcv.smash.liveness.ReflectionLivenessTask;
import com.ss.android.bytedcert.labcv.smash.liveness.StillLivenessTask;
import com.ss.android.bytedcert.labcv.smash.liveness.VideoLivenessTask;
import com.ss.android.bytedcert.labcv.smash.liveness.VideoRecordTask;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.model.LiveDetectParams;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public abstract class AbstractCameraRenderer implements GLSurfaceView.Renderer {
    public static ChangeQuickRedirect patchRedirect;
    public static boolean debugEnabled = false;
    protected int height;
    protected int width;
    protected Context context;
    protected SurfaceTexture surfaceTexture;
    protected SmashDisplay cameraDisplay;
    protected GLSurfaceView glView;
    protected FloatBuffer vertexBuffer;
    protected int textureIds[];
    protected ByteBuffer frameBuffer;
    protected int viewWidth;
    protected int viewHeight;
    protected long lastUpdateTime;
    protected int textureId = -1;
    public boolean ready;
    protected boolean initialized = false;
    protected int frameCount = 0;
    protected boolean paused = false;
    protected boolean released = false;
    protected int effectType = -1;
    /**
     * Holds the single active task. It is null until initProcessor or switchEffect runs and again
     * after release. It is replaced in place, so a value obtained earlier from getProcessor may
     * refer to a task that has since been released.
     */
    protected LivenessTask processor = null;
    protected byte[] pixelData = null;
    protected int frameIndex = 0;
    protected int rotation = 0;
    protected int maxFps = 100;
    protected String statusText = "";
    /**
     * Holds the last value returned by processor.start(). Both initProcessor and switchEffect
     * update it, and release does not reset it.
     */
    public int resultCode = 0;
    private int lastState = 0;
    private String pendingMessage = "";

    public abstract void onInit();

    public abstract void onMessage(String message);

    /**
     * Get Processor
     *
     * @return LivenessTask
     */
    public LivenessTask getProcessor() {
        return processor;
    }

    /**
     * Set Surface Size
     */
    public void applySurfaceSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60437);
        // Only a VideoRecordTask receives startRecord, with the width and height fields as they
        // stand at call time. With any other processor, or none, the call does nothing.
        if (!result.isSupported && processor != null && processor instanceof VideoRecordTask) {
            ((VideoRecordTask) processor).startRecord(width, height);
        }
    }

    /**
     * Set Mirrored
     *
     * @param mirrored boolean
     */
    public void setMirrored(boolean mirrored) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mirrored ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 60432);
        // The mirrored flag is handed to stopRecord, so on a VideoRecordTask this call ends
        // recording. Other processor types are left alone.
        if (!result.isSupported && processor != null && processor instanceof VideoRecordTask) {
            ((VideoRecordTask) processor).stopRecord(mirrored);
        }
    }

    /**
     * Set View Flipped
     *
     * @param flipped boolean
     */
    public void setFlipped(boolean flipped) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{flipped ? (byte) 1 : (byte) 0}, this, patchRedirect, false, 60436);
        // The flag goes to the task's setRecording and only takes effect for a VideoRecordTask.
        if (!result.isSupported && processor != null && processor instanceof VideoRecordTask) {
            ((VideoRecordTask) processor).setRecording(flipped);
        }
    }

    /**
     * Init Processor
     *
     * @param bundle Bundle
     */
    public void initProcessor(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, 60434);
        if (!result.isSupported) {
            // Installs a VideoRecordTask, the type the three recording methods above check for,
            // and stores the result of its start() in resultCode.
            processor = new VideoRecordTask();
            resultCode = processor.start(context, bundle);
        }
    }

    /**
     * Switch Effect
     *
     * @param logType String
     * @param bundle  Bundle
     */
    public void switchEffect(String logType, Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{logType, bundle}, this, patchRedirect, false, 60441);
        if (result.isSupported) {
            return;
        }
        // If logType does not yield a FaceLiveController, null included, the method returns before
        // touching the current processor or resultCode.
        EventLogger eventLogger = CertManager.getInstance().getCertModel(logType);
        if (!(eventLogger instanceof FaceLiveController)) {
            return;
        }
        FaceLiveController faceLiveController = (FaceLiveController) eventLogger;
        String experimentFaceActionLabel = "";
        LiveDetectParams liveDetectParams = faceLiveController.getDetectConfig();
        String livenessType = "";
        if (liveDetectParams != null) {
            livenessType = faceLiveController.getDetectConfig().livenessType;
        }
        // Keeps experimentFaceActionLabel non-null. A null config or null livenessType leaves it
        // empty, whereas switching on a null String would throw NullPointerException.
        if (livenessType != null) {
            experimentFaceActionLabel = livenessType;
        }

        // The old task is released before the new one is created and started, so two tasks are
        // never held at once.
        if (processor != null) {
            processor.release();
            processor = null;
        }
        // Unknown or missing liveness types fall back to the action liveness task
        switch (experimentFaceActionLabel) {
            // Example: livenessType "video" creates a VideoLivenessTask and records its label,
            // while "motion_with_reflection" and "still" both create a StillLivenessTask with
            // different labels.
            case "motion_with_reflection":
                processor = new StillLivenessTask();
                faceLiveController.getResultBuilder().setLiveTypeName("带炫彩的动作活体");
                break;
            case "reflection":
                processor = new ReflectionLivenessTask();
                faceLiveController.getResultBuilder().setLiveTypeName("炫彩活体");
                break;
            case "video":
                processor = new VideoLivenessTask();
                faceLiveController.getResultBuilder().setLiveTypeName("视频活体");
                break;
            case "still":
                processor = new StillLivenessTask();
                faceLiveController.getResultBuilder().setLiveTypeName("静默活体");
                break;
            default:
                processor = new StillLivenessTask();
                faceLiveController.getResultBuilder().setLiveTypeName("动作活体");
        }
        // This runs after every branch, so resultCode always reflects the task just chosen.
        resultCode = processor.start(context, bundle);
    }

    /**
     * Release Processor
     *
     * @return int
     */
    public int release() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60433);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A repeated call finds processor null and again returns 0. Afterwards setParam, setConfig
        // and getCameraId return -1 until a new task is created.
        if (processor != null) {
            processor.release();
            processor = null;
        }
        return 0;
    }

    /**
     * Resets the processor
     *
     * @return result of the processor, -1 without a processor
     */
    public int getCameraId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60438);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (processor != null) {
            return processor.reset();
        }
        return -1;
    }

    /**
     * On resume
     */
    public void onResume() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60439);
        if (result.isSupported) {
            return;
        }
        // A fresh SmashDisplay is created on every resume, before the GL view resumes. glView must
        // already be set, or this throws NullPointerException.
        cameraDisplay = new SmashDisplay();
        glView.onResume();
    }

    /**
     * Set Param
     *
     * @param liveDetectParams params
     * @return result code
     */
    public int setParam(LiveDetectParams liveDetectParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{liveDetectParams}, this, patchRedirect, false, 60435);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (processor == null) {
            return -1;
        }
        // This method forwards to the task's attachConfig, while setConfig below forwards to the
        // task's setParam. The task's return code comes back unchanged.
        int errorCode = processor.attachConfig(liveDetectParams);

        Logger.d("debug1  mCameraDisplay", "SetParam");

        return errorCode;
    }

    /**
     * 设置推理估计的参数
     *
     * @param keys  int[]
     * @param datas float[]
     * @return result code
     */
    public int setConfig(int[] keys, float[] datas) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keys, datas}, this, patchRedirect, false, 60440);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (processor == null) {
            return -1;
        }
        Logger.d("debug1  mCameraDisplay", "SetConfig");
        // keys and datas are passed to the task as given. A result of -1 can come either from a
        // missing processor or from the task itself.
        return processor.setParam(keys, datas);
    }

    public int getResultCode() {
        return resultCode;
    }
}
