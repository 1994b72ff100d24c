/*
 * Drives a camera preview on a GLSurfaceView that draws only on request. Each camera frame
 * triggers a redraw. onDrawFrame then latches the frame into a texture, reads it back into a byte
 * buffer for the frame processor, and draws it to the screen. onMessage opens the camera and picks
 * a preview size, switchPreviewSize restarts the preview at that size on the GL thread, and onInit
 * tears down the camera and GL textures. State shared with the base renderer (texture ids,
 * buffers, sizes and the initialized and released flags) gates drawing: frames are drawn only
 * while a detection session exists and has not finished, and no size switch is running.
 */
package com.ss.android.bytedcert.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.ss.android.bytedcert.render.AbstractCameraRenderer;
import com.ss.android.bytedcert.render.CameraListeners;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.labcv.smash.gl.SmashTextureAllocator;
import com.ss.android.bytedcert.labcv.smash.gl.SmashTextureFactory;
import com.ss.android.bytedcert.labcv.smash.gl.SmashVertices;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.utils.Accelerometer;
import com.ss.android.bytedcert.utils.ScreenUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraPreviewRenderer extends AbstractCameraRenderer {
    private FaceLiveController detectSession;
    /**
     * Comes from the detector at construction; a positive value makes setInputSize flip the input,
     * and the raw value is handed to drawFrame.
     */
    private int flipMode;
    /**
     * Preview sizes as "AxB" strings; frameCount indexes into this list to pick the one
     * setUpCamera applies.
     */
    private ArrayList<String> previewSizes;
    public CameraController cameraController;

    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * The view renders only when dirty, so this listener is what schedules a draw for each new
     * camera frame; it stays quiet while a size switch holds initialized true.
     */
    private SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
        public void onFrameAvailable(SurfaceTexture st) {
            if (!initialized) {
                glView.requestRender();
            }
        }
    };
    private CameraListeners.PreviewSizeCallback sizeListener;

    private CameraListeners.FrameTimeCallback timingListener;

    public CameraPreviewRenderer(Context contextArt, CameraListeners.PreviewSizeCallback sizeCallback, GLSurfaceView view, Bundle bundle, boolean masking, String strategy) {
        initialize(contextArt, sizeCallback, view, bundle, masking, strategy);
    }



    /**
     * Sets up the view for OpenGL ES 2 with on-demand rendering. In masking mode, stored in ready,
     * the processor is built from the bundle; otherwise the effect is chosen by strategy. The
     * detection session is kept only when the strategy's cert model is a FaceLiveController; with
     * any other model it stays null and onDrawFrame draws nothing.
     */
    private void initialize(Context contextArt, CameraListeners.PreviewSizeCallback previewSizeCallback, GLSurfaceView view,
                            Bundle bundle, boolean masking, String strategy) {
        cameraController = new CameraController(contextArt);

        this.glView = view;
        this.sizeListener = previewSizeCallback;
        this.context = contextArt;
        ready = masking;
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(this);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Four bytes per float, in direct native-order storage.
        vertexBuffer = ByteBuffer.allocateDirect(SmashVertices.VERTICES.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(SmashVertices.VERTICES).position(0);
        // Preferred sizes in order, filtered by the controller; the list is rebuilt in onMessage
        // once a camera is open.
        previewSizes = cameraController.filterPreviewSizes(new String[]{"1280x720", "640x480"});
        if (masking) {
            initProcessor(bundle);
        } else {
            switchEffect(strategy, bundle);
        }

        EventLogger model = CertManager.getInstance().getCertModel(strategy);
        if (model instanceof FaceLiveController) {
            detectSession = (FaceLiveController) model;
        }
        flipMode = CertManager.getInstance().getDetector(detectSession).getFlipMode();

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Re-evaluated every frame, so a finished or missing session stops rendering without any
        // separate call.
        released = detectSession == null ? true : detectSession.isFinished();

        if (!initialized && !released && cameraDisplay != null) {
            // Buffers and the frame texture are created lazily because width and height are known
            // only after setUpCamera has parsed the preview size; switchPreviewSize nulls them so
            // they are rebuilt at the new size.
            if (cameraController.getCamera() == null) {
                return;
            }
            if (frameBuffer == null) {
                // Four bytes per pixel, so 720 by 1280 gives 3,686,400 bytes; heap allocation lets
                // array() hand the bytes to the processor.
                frameBuffer = ByteBuffer.allocate(height * width * 4);
            }
            if (textureIds == null) {
                textureIds = new int[1];
                SmashTextureAllocator.allocateTextures(width, height, textureIds, GLES20.GL_TEXTURE_2D);
            }
            // Latches the newest camera image into the external texture before it is rendered.
            surfaceTexture.updateTexImage();

            // Interval since the previous frame in milliseconds; onSurfaceChanged resets the
            // reference time so the first interval is not measured from a stale frame.
            long currentFrameTime = System.currentTimeMillis() - lastFrameTime;
            lastFrameTime = System.currentTimeMillis();
            if (timingListener != null) {
                timingListener.onFrameTime((int) (currentFrameTime));
            }
            // Masking mode clears to transparent, otherwise to opaque white.
            if (ready) {
                GLES20.glClearColor(0, 0, 0, 0);
            } else {
                GLES20.glClearColor(1, 1, 1, 1);
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            frameBuffer.rewind();
            int surfaceTextureId = cameraDisplay.renderToBuffer(textureId, frameBuffer, null);
            // rotation and frameIndex remember the height and width pixelData was sized for, so it
            // is reallocated only when the preview size changes.
            if (pixelData == null || rotation != height || frameIndex != width) {
                frameIndex = width;
                rotation = height;
                pixelData = new byte[frameIndex * rotation * 4];
            }

            int orientation = getDisplayRotation();
            processor.process(frameBuffer.array(), orientation, pixelData, frameIndex, rotation);
            GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
            cameraDisplay.drawFrame(surfaceTextureId, flipMode);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Once released, a recreated surface gets no GL state setup.
        if (released) {
            return;
        }
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        Logger.e("onSurfaceChanged", "CameraDisplay w:" + w + " h:" + h);
        // The landscape branch only logs; execution falls through to the same setup either way.
        if (w > h) {//横屏，小窗口
            Logger.e("onSurfaceChanged", "w>h, quit");
        }
        Logger.e("onSurfaceChanged", "h>w, draw on canvas");

        if (released || cameraDisplay == null) {
            return;
        }
        updateViewport(w, h);
        // width and height are the values setUpCamera parsed, so the display input matches the
        // camera buffer.
        cameraDisplay.setInputSize(flipMode > 0, width, height);
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Stores and applies the view size, and gives the display both the view size and the camera
     * frame size.
     */
    private void updateViewport(int w, int h) {
        viewportHeight = h;
        viewportWidth = w;
        GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
        cameraDisplay.setViewportSize(viewportWidth, viewportHeight, width, height);
    }

    // Maps the accelerometer direction to the rotation passed to the frame processor
    private int getDisplayRotation() {
        // Direction 2 gives 1 and 3 gives 2, while 0 fails the test and becomes 0 ^ 3 = 3.
        int rotation = Accelerometer.getDirection();
        if (rotation - 1 >= 0) {
            return --rotation;
        }
        rotation = rotation ^ 3;
        return rotation;
    }

    /**
     * Creates a GL texture, so it runs on the GL thread; it is reached through queueEvent from
     * onMessage or switchPreviewSize.
     */
    private void setUpCamera() {
        try {
            // A textureId of -1 means no camera texture exists; it is created once and reused
            // across size switches until releaseCameraTexture resets it.
            if (textureId == -1) {
                textureId = SmashTextureFactory.createTexture();
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(frameListener);
            }
            String previewSize = "640x480";
            // An out-of-range frameCount, such as -1 from a missed indexOf, falls back to 640x480.
            if (frameCount >= 0 && previewSizes.size() > frameCount) {
                previewSize = previewSizes.get(frameCount);
            }
            // The part before 'x' goes into height and the part after into width, so "1280x720"
            // yields height 1280 and width 720; the same pair goes to setPreviewSize and later to
            // the size listener.
            int separatorIndex = previewSize.indexOf('x');
            height = Integer.parseInt(previewSize.substring(0, separatorIndex));
            width = Integer.parseInt(previewSize.substring(separatorIndex + 1));
            Logger.e("CameraDisplayPreview", " height " + height + " width " + width);
            cameraController.setPreviewSize(height, width);
            boolean flipHorizontal = cameraController.isFlipHorizontal();
            cameraDisplay.setCameraInfo(cameraController.getOrientation(), flipHorizontal);
            cameraController.startPreview(surfaceTexture, null);
            CertManager.getInstance().postEvent(detectSession.getCertInfo().scene, "camera_preview");
        } catch (Exception e) {
            Logger.i("CameraDisplay", "setUpCamera fail msg=" + e.getMessage());
        }
    }

    @Override
    public void onMessage(String msg) {
        // Clears the released flag so sizing and size switches can resume after a teardown.
        released = false;
        cameraController.stopPreview();
        // The camera is opened and a size chosen only when none is open yet; otherwise only the
        // restart path below runs.
        if (cameraController.getCamera() == null) {
            if (detectSession != null) {
                detectSession.markTimestamp("face_camera_setup", "face_detect_timestamp");
            }
            // With a single camera only the back-facing one is available
            if (cameraController.getCameraCount() == 1) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            cameraController.openCamera(cameraFacing, ready);
            previewSizes = cameraController.filterPreviewSizes(new String[]{"1280x720", "640x480"});
            // 640x480 is the default pick. A "video" detect config switches to 1280x720 when it is
            // available, and masking mode prefers a size matching the screen.
            if (previewSizes.contains("640x480")) {
                frameCount = previewSizes.indexOf("640x480");
            }
            if (detectSession != null && detectSession.getDetectConfig() != null && "video".equals(detectSession.getDetectConfig().type)) {
                if (previewSizes.contains("1280x720")) {
                    frameCount = previewSizes.indexOf("1280x720");
                }
            }
            if (ready) {
                String size = cameraController.getFullScreenPreviewSize(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
                if (!TextUtils.isEmpty(size)) {
                    previewSizes.add(size);
                    frameCount = previewSizes.indexOf(size);
                    Logger.e("CameraDisplayPreview", "previewSize full " + size);
                } else {
                    // If 1280x720 is absent, indexOf gives -1 and setUpCamera falls back to
                    // 640x480.
                    frameCount = previewSizes.indexOf("1280x720");
                }
            }
        }
        // In detect mode 1 the camera is set up directly on the GL thread, bypassing
        // switchPreviewSize and its guards; other modes go through the guarded size switch.
        if (detectSession != null && detectSession.getDetectMode() == 1) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    setUpCamera();
                }
            });
            glView.forceLayout();
            glView.requestRender();
        } else {
            switchPreviewSize(frameCount);
        }
    }

    @Override
    public void onInit() {
        // GL objects are deleted through queueEvent because GL calls need the renderer thread,
        // where the context is current; the camera itself is released on the calling thread.
        glView.queueEvent(new Runnable() {
            public void run() {
                frameBuffer = null;
                releaseResources();
                if (cameraDisplay != null) {
                    cameraDisplay.release();
                }
            }
        });
        glView.onPause();
        // Makes onSurfaceCreated, onSurfaceChanged and switchPreviewSize return early until
        // onMessage clears it.
        released = true;
        cameraController.releaseCamera();
    }

    public void releaseResources() {
        releaseCameraTexture();
        releaseFrameTexture();
    }

    private void releaseCameraTexture() {
        // The camera texture and its SurfaceTexture are both dropped, and textureId returns to -1
        // so the next setUpCamera creates fresh ones.
        if (textureId != -1) {
            int[] textures = new int[1];
            textures[0] = textureId;
            GLES20.glDeleteTextures(1, textures, 0);
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        textureId = -1;
    }

    private void releaseFrameTexture() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds = null;
        }
    }

    /**
     * Does nothing unless a camera is open, no switch is running, the renderer is not released and
     * a display exists.
     */
    public void switchPreviewSize(int index) {
        if (cameraController.getCamera() == null) {
            return;
        }
        if (initialized) {
            return;
        }
        if (released) {
            return;
        }
        if (cameraDisplay == null) {
            return;
        }
        frameCount = index;
        // Holding initialized true stops both frame-triggered redraws and onDrawFrame work until
        // the GL-thread task below has rebuilt everything.
        initialized = true;
        cameraController.stopPreview();
        glView.queueEvent(new Runnable() {
            public void run() {
                // Dropping the frame buffer and frame texture makes onDrawFrame reallocate them at
                // the new width and height.
                if (frameBuffer != null) {
                    frameBuffer.clear();
                }
                frameBuffer = null;
                releaseFrameTexture();
                setUpCamera();
                cameraDisplay.setInputSize(flipMode > 0, width, height);
                cameraDisplay.setViewportSize(viewportWidth, viewportHeight, width, height);
                // The listener gets height then width, in the order setUpCamera parsed them from
                // the size string.
                if (sizeListener != null) {
                    sizeListener.onPreviewSizeChanged(height, width);
                }
                // Clearing the flag and requesting a render resumes drawing at the new size.
                initialized = false;
                glView.requestRender();
            }
        });
    }
}
