/*
 * Runs a camera preview through OpenGL ES 2.0 on a GLSurfaceView, hands each processed frame to a
 * detection processor and draws the result. onMessage picks a preview size and queues setupCamera
 * on the GL thread, which creates the external texture, opens the camera and starts the preview.
 * Each new camera frame requests a render, and onDrawFrame processes and draws it. restartCamera
 * and onInit share the initialized and released flags with the render callbacks, so frames are
 * skipped while the camera is being reopened or torn down. GL resources are created and deleted
 * only inside queued GL-thread events.
 */
package com.ss.android.bytedcert.camera.display;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Size;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.render.AbstractCameraRenderer;
import com.ss.android.bytedcert.render.CameraListeners;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.flow.EventLogger;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.labcv.smash.gl.SmashTextureAllocator;
import com.ss.android.bytedcert.labcv.smash.gl.SmashTextureFactory;
import com.ss.android.bytedcert.labcv.smash.gl.SmashVertices;
import com.ss.android.bytedcert.utils.Accelerometer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraDisplayV2 extends AbstractCameraRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The camera is closed, reopened and released only through this controller.
     */
    public CameraController cameraController;
    private Size previewSize;
    private CameraListeners.PreviewSizeCallback previewSizeCallback;
    private CameraListeners.FrameTimeCallback frameTimeCallback;
    /**
     * Filled from the controller on each onMessage; the full-screen size is appended when ready is
     * set.
     */
    private List<Size> previewSizes; // all supported preview sizes
    /**
     * Set only when the cert model for the given model name is a FaceLiveController; otherwise it
     * stays null and onDrawFrame treats the renderer as released.
     */
    private FaceLiveController faceCameraSession;
    private int faceDetectMode;
    /**
     * Forced back to front-facing when the device reports exactly one camera.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public CameraDisplayV2(Context context, CameraListeners.PreviewSizeCallback previewSizeCallback, GLSurfaceView glView, Bundle bundle, boolean resMode, String model) {
        setup(context, previewSizeCallback, glView, bundle, resMode, model);
    }

    private void setup(Context context, CameraListeners.PreviewSizeCallback previewSizeCallback, GLSurfaceView glView, Bundle bundle, boolean resMode, String model) {
        // In this and every later method, when the redirect reports the call as supported, the
        // method returns without running its own body.
        if (PatchProxy.proxy(new Object[]{context, previewSizeCallback, glView, bundle, new Byte(resMode ? (byte) 1 : (byte) 0),
                model}, this, changeQuickRedirect, false, 60494).isSupported) {
            return;
        }
        cameraController = new CameraController(context);
        this.glView = glView;
        this.previewSizeCallback = previewSizeCallback;
        this.context = context;
        // ready records resMode, and later decides between full-screen sizing and a transparent
        // clear in onDrawFrame versus a white clear.
        ready = resMode;
        this.glView.setEGLContextClientVersion(2);
        this.glView.setRenderer(this);
        // With render-when-dirty, frames are drawn only when requestRender is called, here from
        // the frame listener and the restart path.
        this.glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        float[] vertices = SmashVertices.VERTICES;
        // Four bytes per float in native byte order, as GL expects for vertex attribute data.
        vertexBuffer = ByteBuffer.allocateDirect(4 * vertices.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) vertexBuffer.put(vertices)).position(0);

        if (resMode) {
            initProcessor(bundle);
        } else {
            switchEffect(model, bundle);
        }

        EventLogger eventLogger = CertManager.getInstance().getCertModel(model);
        if (eventLogger instanceof FaceLiveController) {
            this.faceCameraSession = (FaceLiveController) eventLogger;
        }

        // A mode above zero turns on detection drawing in initRender.
        this.faceDetectMode = CertManager.getInstance().getDetector(faceCameraSession).getDetectMode();
    }

    /**
     * Chooses the preview size and starts the camera.
     */
    @Override
    public void onMessage(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 60500).isSupported) {
            return;
        }
        this.released = false;
        // The camera is closed first, so every call starts from a closed device before sizes are
        // chosen and the camera is reopened.
        cameraController.closeCamera();

        // Preview sizes are only chosen while no camera device is open.
        if (cameraController.getCameraDevice() == null) {
            if (this.faceCameraSession != null) {
                this.faceCameraSession.recordTimestamp("face_camera_setup", "face_detect_timestamp");
            }
            if (cameraController.getCameraNumber() == 1) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }

            previewSizes = new ArrayList<>(Arrays.asList(cameraController.getSupportedPreviewSizes()));
            Size size1280_720 = new Size(1280, 720);

            // Video mode uses 1280x720 when the device supports it.
            if (this.faceCameraSession != null
                    && this.faceCameraSession.getLiveConfig() != null
                    && "video".equals(this.faceCameraSession.getLiveConfig().mode)
                    && previewSizes.contains(size1280_720)) {
                this.previewSize = size1280_720;
            }

            // In ready mode the full-screen size replaces any video-mode choice, falling back to
            // 1280x720 when the controller returns none, even if that size is not in the supported
            // list.
            if (ready) {
                Size fullSize = this.cameraController.getFullScreenPreviewSize();
                if (fullSize != null) {
                    previewSizes.add(fullSize);
                    previewSize = fullSize;
                    Logger.e("CameraDisplayV2 ", "previewSize full " + previewSize);
                } else {
                    previewSize = size1280_720;
                }
            }
        }

        // With start mode 1 the camera is only opened; in every other mode it is opened and then
        // restarted with the current frameCount.
        if (this.faceCameraSession != null && this.faceCameraSession.getStartMode() == 1) {
            glView.queueEvent(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60483).isSupported) {
                        return;
                    }
                    setupCamera();
                }
            });
            glView.forceLayout();
            glView.requestRender();
        } else {
            // The camera was closed above, so it is opened on the GL thread before the restart.
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    setupCamera();
                    restartCamera(frameCount);
                }
            });
        }
    }

    /**
     * Setup camera.
     */
    private void setupCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60490).isSupported) {
            return;
        }
        // A textureId of -1 means no preview texture exists yet; deletePreviewTexture resets it to
        // -1 so the next call creates a new one.
        if (textureId == -1) {
            textureId = SmashTextureFactory.createOesTexture();
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(frameListener);
        }
        if (previewSize == null) {
            // Used when onMessage chose no size, for example in non-ready mode when video mode is
            // off or 1280x720 is unsupported.
            previewSize = new Size(640, 480);
        }
        cameraController.setCameraFacing(cameraFacing);
        cameraController.openCamera(this.previewSize.getWidth(), this.previewSize.getHeight()); // 打开相机
        // width always takes the shorter side and height the longer, so a 1280x720 preview gives
        // width 720 and height 1280.
        width = Math.min(this.previewSize.getWidth(), this.previewSize.getHeight());
        height = Math.max(this.previewSize.getWidth(), this.previewSize.getHeight());
        cameraController.setPreviewTexture(surfaceTexture);
        boolean isFlip = cameraController.isFlipHorizontal();
        // Rotation and horizontal flip come from the opened camera, so they are set only after
        // openCamera.
        cameraDisplay.setRotation(cameraController.getOrientation(), isFlip);
        cameraController.startPreview(); // camera start

        Logger.d("CameraDisplayV2 ", " height " + height + " width " + width + " isFlip " + isFlip);
        CertManager.getInstance().postEvent(this.faceCameraSession.getParams().scene, "camera_preview");
    }

    /**
     * Calls glViewport.
     */
    private void setViewportSize(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 60499).isSupported) {
            return;
        }
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        // Passes both the view size and the portrait frame size so the display can fit the frame
        // into the view.
        cameraDisplay.setDisplaySize(viewWidth, viewHeight, this.width, this.height);
    }

    /**
     * Returns the rotation derived from the accelerometer direction.
     */
    private int getDisplayRotation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60495);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Shifts the direction down by one and wraps: direction 2 gives 1, while direction 0 gives
        // -1, so 0 XOR 3 = 3 is returned.
        int direction = Accelerometer.getDirection();
        int rotation = direction - 1;
        return rotation < 0 ? direction ^ 3 : rotation;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (PatchProxy.proxy(new Object[]{gl, config}, this, changeQuickRedirect, false, 60496).isSupported) {
            return;
        }
        if (released) {
            return;
        }
        GLES20.glEnable(GLES20.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (PatchProxy.proxy(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false,
                60501).isSupported) {
            return;
        }
        // cameraDisplay may be null here, in which case the viewport and render setup are skipped.
        if (released || cameraDisplay == null) {
            return;
        }
        setViewportSize(width, height);
        cameraDisplay.initRender(this.faceDetectMode > 0, this.width, this.height);
        // Starts the frame-time clock, so the first frame's duration is measured from surface
        // setup.
        lastFrameTime = System.currentTimeMillis();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (PatchProxy.proxy(new Object[]{gl}, this, changeQuickRedirect, false, 60487).isSupported) {
            return;
        }
        // released is recomputed on every frame from the session, so a missing or released session
        // stops drawing.
        released = this.faceCameraSession == null || this.faceCameraSession.isReleased();
        // initialized is true while restartCamera is reopening the camera, so frames are skipped
        // during that window.
        if (initialized || released || cameraDisplay == null) {
            return;
        }
        if (cameraController.getCameraDevice() == null) {
            return;
        }

        if (frameBuffer == null) {
            // Heap buffer of four bytes per pixel, for example 720 x 1280 x 4 = 3,686,400 bytes;
            // being non-direct, its backing array can be read by array() below.
            frameBuffer = ByteBuffer.allocate(height * width * 4);
        }

        if (textureIds == null) {
            textureIds = new int[1];
            // The frame texture is created once per size; deleteFrameTexture nulls textureIds so
            // it is rebuilt after a restart.
            SmashTextureAllocator.createTextures(width, height, textureIds, GLES20.GL_TEXTURE_2D);
        }

        // Latches the newest camera frame into the external texture before it is processed.
        surfaceTexture.updateTexImage();

        long frameTime = System.currentTimeMillis() - lastFrameTime;
        lastFrameTime = System.currentTimeMillis();

        if (frameTimeCallback != null) {
            frameTimeCallback.onFrameTime((int) frameTime);
        }

        if (ready) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        ((Buffer) frameBuffer).rewind();

        int textureId = cameraDisplay.processTexture(this.textureId, frameBuffer, null);

        // frameIndex and rotation hold the width and height used for pixelData, which is
        // reallocated only when the frame size changes.
        if (pixelData == null || rotation != height || frameIndex != width) {
            frameIndex = width;
            rotation = height;
            pixelData = new byte[frameIndex * rotation * 4];
        }

        int rotationForDetect = getDisplayRotation();
        byte[] array = frameBuffer.array();
        // The detector receives the processed frame bytes, the accelerometer-based rotation and
        // the pixelData buffer with its dimensions.
        processor.detect(array, rotationForDetect, pixelData, frameIndex, rotation);

        // Restores the full-view viewport before the final draw, whatever viewport processing left
        // in place.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);

        this.cameraDisplay.drawFrame(textureId, this.faceDetectMode);
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60502).isSupported) {
            return;
        }
        // Texture deletion and display release are queued because they need the GL context, which
        // exists only on the GL thread.
        glView.queueEvent(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60484).isSupported) {
                    return;
                }
                frameBuffer = null;
                releaseResources();
                if (cameraDisplay != null) {
                    cameraDisplay.release();
                }
            }
        });

        glView.onPause();
        // Setting released makes the surface and draw callbacks return early from now on.
        released = true;
        cameraController.release();
    }

    public void releaseResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60492).isSupported) {
            return;
        }
        deletePreviewTexture();
        deleteFrameTexture();
    }

    private void deletePreviewTexture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60489).isSupported) {
            return;
        }
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // Reset even when no texture existed, so setupCamera always sees -1 after a release.
        textureId = -1;
    }

    private void deleteFrameTexture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60493).isSupported) {
            return;
        }
        if (textureIds != null) {
            GLES20.glDeleteTextures(1, textureIds, 0);
            textureIds = null;
        }
    }

    /**
     * Closes the camera and reopens it on the GL thread, rebuilding the frame buffer and texture
     * at the new size; it does nothing without an open device, during another restart, after
     * release or without a display.
     */
    public void restartCamera(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 60498).isSupported) {
            return;
        }
        if (cameraController.getCameraDevice() == null || initialized || released || cameraDisplay == null) {
            Logger.d("CameraDisplayV2 ", "camera device " + cameraController.getCameraDevice());
            return;
        }

        this.frameCount = count;
        // Set before closing the camera so onDrawFrame and the frame listener stop drawing until
        // the queued event clears it.
        this.initialized = true;
        cameraController.closeCamera();

        glView.queueEvent(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 60486).isSupported) {
                    return;
                }

                if (frameBuffer != null) {
                    ((Buffer) frameBuffer).clear();
                }
                // Nulling the buffer makes onDrawFrame allocate one sized for the reopened camera.
                frameBuffer = null;
                deleteFrameTexture();
                setupCamera();
                cameraDisplay.initRender(faceDetectMode > 0, width, height);
                cameraDisplay.setDisplaySize(viewWidth, viewHeight, width, height);

                if (previewSizeCallback != null) {
                    // Reports the longer side first, for example 1280 then 720.
                    previewSizeCallback.onPreviewSize(height, width);
                }
                initialized = false;
                // The render request runs only after initialized is cleared, so the first frame
                // after the restart is drawn.
                glView.requestRender();
            }
        });
    }

    private final SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            if (PatchProxy.proxy(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 60482).isSupported) {
                return;
            }
            // Skips render requests while a restart is in progress.
            if (!initialized) {
                glView.requestRender();
            }
        }
    };
}
