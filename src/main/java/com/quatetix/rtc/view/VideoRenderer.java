package com.quatetix.rtc.view;

import android.content.Context;

import com.ss.bytertc.engine.video.IVideoSink;
import com.ss.bytertc.engine.video.VideoFrame;

import io.flutter.view.TextureRegistry;

/**
 * Takes one stream's frames from the engine for a Flutter texture (the context is not needed to draw nothing). The GL drawing is a renderer and
 * is not rebuilt: a frame sizes the texture's buffer and counts as drawn. The listener hears when
 * rendering starts and stops, and each frame with whether it was drawn.
 */
public class VideoRenderer implements IVideoSink {

    public interface FrameListener {
        void onRenderStateChanged(boolean startOrStop);

        void onVideoFrame(boolean alreadyRendered, VideoFrame frame);
    }

    private final TextureRegistry.SurfaceTextureEntry textureEntry;
    private final FrameListener listener;
    private boolean started;
    private boolean attached;
    private boolean rendering;

    public VideoRenderer(TextureRegistry.SurfaceTextureEntry textureEntry, Context context, FrameListener listener) {
        this.textureEntry = textureEntry;
        this.listener = listener;
    }

    public synchronized void start() {
        started = true;
    }

    /** Frames go to the texture from now on. */
    public synchronized void attach() {
        attached = true;
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        boolean drawn = started && attached;
        if (drawn) {
            if (!rendering) {
                rendering = true;
                if (listener != null) {
                    listener.onRenderStateChanged(true);
                }
            }
            textureEntry.surfaceTexture().setDefaultBufferSize(frame.getWidth(), frame.getHeight());
        }
        if (listener != null) {
            listener.onVideoFrame(drawn, frame);
        }
    }

    /** Stops rendering; later frames are not drawn. */
    public synchronized void release() {
        started = false;
        attached = false;
        if (rendering) {
            rendering = false;
            if (listener != null) {
                listener.onRenderStateChanged(false);
            }
        }
    }
}
