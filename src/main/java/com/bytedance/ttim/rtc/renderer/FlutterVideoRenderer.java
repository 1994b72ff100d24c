/*
 * Receives video frames from the RTC engine as an IVideoSink and draws them into a Flutter
 * texture. onInitialize wraps the texture entry's SurfaceTexture in a Surface. Each
 * consumeVideoFrame splits the frame buffer into Y, U and V arrays, swaps width and height for
 * 90/270 rotation, and hands them to drawYUVToSurface. That method creates the RenderScript
 * context on first use, rebuilds the cached allocations only when the output size or orientation
 * changes, runs the kernel for the rotation into an RGBA allocation bound to the Surface, and
 * sends it. onDispose frees all of this and zeroes the cached size so that the next frame
 * reallocates.
 */
package com.bytedance.ttim.rtc.renderer;

import android.content.Context;
import android.opengl.EGLContext;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.Type;
import android.view.Surface;

import com.bytedance.ttim.rtc.renderscript.ScriptC_yuv2rgb_rotator;
import com.ss.video.rtc.engine.mediaio.IVideoSink;
import com.ss.video.rtc.engine.mediaio.RtcVideoFrame;

import io.flutter.view.TextureRegistry;

import java.nio.Buffer;

public class FlutterVideoRenderer implements IVideoSink{

    private static final String TAG = "FlutterVideoRenderer";
    Surface surface; // init in onInitialize()

    TextureRegistry.SurfaceTextureEntry textureEntry; // init in constructor
    Context context; // init in constructor

    /**
     * Input planes and the RGBA output are reused across frames while cachedWidth, cachedHeight
     * and cachedRotation still match; resetAllocations replaces them together.
     */
    Allocation cachedYAllocation;
    Allocation cachedUAllocation;
    Allocation cachedVAllocation;
    Allocation cachedRgbaAllocation;
    RenderScript rs;
    ScriptC_yuv2rgb_rotator script;

    /**
     * The size and rotation last used to build the allocations; 0 means none are built, so the
     * first frame always forces a reset.
     */
    int cachedWidth = 0;
    int cachedHeight = 0;
    int cachedRotation = 0;

    public FlutterVideoRenderer(TextureRegistry.SurfaceTextureEntry textureEntry, Context context) {
        this.textureEntry = textureEntry;
        this.context = context;
    }

    /**
     * Must run before frames arrive, because consumeVideoFrame passes this Surface on to the
     * output allocation.
     */
    @Override
    public boolean onInitialize() {
        surface = new Surface(textureEntry.surfaceTexture());
        return true;
    }

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public void onStop() {
    }

    /**
     * Allocations go before the script and the RenderScript context that created them, and the
     * Surface is released last.
     */
    @Override
    public void onDispose() {
        destroyAllocations();
        if (script != null) {
            script.destroy();
            script = null;
        }
        if (rs != null) {
            rs.destroy();
            rs = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        cachedWidth = 0;
        cachedHeight = 0;
        cachedRotation = 0;
    }

    @Override
    public int getBufferType() {
        return 0;
    }

    @Override
    public int getPixelFormat() {
        return 1;
    }

    @Override
    public void consumeVideoFrame(RtcVideoFrame rtcVideoFrame) {
        // Frames without a buffer are dropped. flip followed by limit(capacity) moves the read
        // position to 0 and opens the whole capacity, so the planes are read from the start.
        if (rtcVideoFrame.buffer == null){
            return;
        }
        ((Buffer) rtcVideoFrame.buffer).flip();
        ((Buffer) rtcVideoFrame.buffer).limit(rtcVideoFrame.buffer.capacity());

        // The planes are read back to back. Y takes stride*height bytes, and U and V each take
        // (stride/2)*height/2. For example, stride 640 and height 480 give 307200 bytes of Y and
        // 76800 each of U and V.
        byte[] y = new byte[rtcVideoFrame.stride * rtcVideoFrame.height];
        byte[] u = new byte[(rtcVideoFrame.stride/2) * rtcVideoFrame.height/2];
        byte[] v = new byte[(rtcVideoFrame.stride/2) * rtcVideoFrame.height/2];

        rtcVideoFrame.buffer.get(y);
        rtcVideoFrame.buffer.get(u);
        rtcVideoFrame.buffer.get(v);

        // The row stride is used as the width, and the output size is the frame size turned by the
        // rotation. For example, stride 640, height 480 and rotation 90 give a 480x640 output.
        int realWidth = (rtcVideoFrame.rotation == 90 || rtcVideoFrame.rotation == 270) ? rtcVideoFrame.height : rtcVideoFrame.stride;
        int realHeight = (rtcVideoFrame.rotation == 90 || rtcVideoFrame.rotation == 270) ? rtcVideoFrame.stride : rtcVideoFrame.height;

        drawYUVToSurface(y, u, v, rtcVideoFrame.stride,
                rtcVideoFrame.stride/2,
                realWidth,
                realHeight,
                rtcVideoFrame.rotation,
                surface, context);
    }

    @Override
    public EGLContext getEGLContextHandle() {
        return null;
    }

    /**
     * rs must already exist. The inputs are flat byte allocations sized to the plane lengths. The
     * output is a width x height RGBA_8888 grid with USAGE_IO_OUTPUT, which lets it be bound to
     * the Surface and pushed with ioSend.
     */
    void resetAllocations(byte[] y, byte[] u, byte[] v, int width, int height, Surface surface){
        destroyAllocations();
        Type.Builder yuvType = new Type.Builder(rs, Element.U8(rs)).setX(y.length);
        cachedYAllocation = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);

        Type.Builder yuvUType = new Type.Builder(rs, Element.U8(rs)).setX(u.length);
        cachedUAllocation = Allocation.createTyped(rs, yuvUType.create(), Allocation.USAGE_SCRIPT);

        Type.Builder yuvVType = new Type.Builder(rs, Element.U8(rs)).setX(v.length);
        cachedVAllocation = Allocation.createTyped(rs, yuvVType.create(), Allocation.USAGE_SCRIPT);

        Type rgbType = Type.createXY(rs, Element.RGBA_8888(rs),  width, height);
        cachedRgbaAllocation = Allocation.createTyped(rs, rgbType, Allocation.USAGE_SCRIPT | Allocation.USAGE_IO_OUTPUT);
        cachedRgbaAllocation.setSurface(surface);
    }

    /**
     * Detaches the Surface before destroying the output allocation, and nulls each field so that a
     * second call does nothing.
     */
    private void destroyAllocations() {
        if (cachedRgbaAllocation != null) {
            cachedRgbaAllocation.setSurface(null);
            cachedRgbaAllocation.destroy();
            cachedRgbaAllocation = null;
        }
        if (cachedYAllocation != null) {
            cachedYAllocation.destroy();
            cachedYAllocation = null;
        }
        if (cachedUAllocation != null) {
            cachedUAllocation.destroy();
            cachedUAllocation = null;
        }
        if (cachedVAllocation != null) {
            cachedVAllocation.destroy();
            cachedVAllocation = null;
        }
    }

    void initRenderscript(Context context) {
        rs = RenderScript.create(context);
        script = new ScriptC_yuv2rgb_rotator (rs);
    }

    /**
     * realWidthY and realWidthUV are passed to the script as Yline and UVline, while width and
     * height set the output grid and the script's Width and Height.
     */
    void drawYUVToSurface(byte[] y, byte[] u, byte[] v, int realWidthY, int realWidthUV,
                          int width, int height, int rotation, Surface surface, Context context){
        if (rs == null) {
            initRenderscript(context);
        }

        // setDefaultBufferSize runs before the Surface is rebound, so the texture's buffers match
        // the new RGBA grid.
        if (shouldResetAllocations(width, height, rotation)) {
            textureEntry.surfaceTexture().setDefaultBufferSize(width, height);
            resetAllocations(y, u, v, width, height, surface);

            cachedWidth = width;
            cachedHeight = height;
            cachedRotation = rotation;
        }

        // Pixel data is copied into the reused allocations on every frame.
        cachedYAllocation.copyFrom(y);
        cachedUAllocation.copyFrom(u);
        cachedVAllocation.copyFrom(v);

        script.set_Width(width);
        script.set_Height(height);
        script.set_Yline(realWidthY);
        script.set_UVline(realWidthUV);

        script.set_Yplane(cachedYAllocation);
        script.set_Uplane(cachedUAllocation);
        script.set_Vplane(cachedVAllocation);

        // 0 and any rotation not listed fall back to the unrotated kernel.
        switch (rotation) {
            case 90:
                script.forEach_YUV420toRGB_90(cachedRgbaAllocation);
                break;
            case 180:
                script.forEach_YUV420toRGB_180(cachedRgbaAllocation);
                break;
            case 270:
                script.forEach_YUV420toRGB_270(cachedRgbaAllocation);
                break;

            default:
                script.forEach_YUV420toRGB(cachedRgbaAllocation);
                break;
        }

        // ioSend hands the filled RGBA buffer to the Surface backing the Flutter texture.
        cachedRgbaAllocation.ioSend();
    }

    /**
     * Reallocates when either dimension changes or when the orientation flips between 0/180 and
     * 90/270. The orientation checks matter for square frames: a 480x480 frame going from 0 to 90
     * keeps its size but still resets. A change from 90 to 270, or from 0 to 180, reuses the
     * allocations.
     */
    private boolean shouldResetAllocations(int width, int height, int rotation) {
        if(width != cachedWidth){
            return true;
        }
        if(height != cachedHeight){
            return true;
        }

        if((rotation == 90 || rotation == 270) && (cachedRotation == 0 || cachedRotation == 180)){
            return true;
        }
        if((rotation == 0 || rotation == 180) && (cachedRotation == 90 || cachedRotation == 270)){
            return true;
        }
        return false;
    }
}
