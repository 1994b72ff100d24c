/*
 * Each create call reads the creation arguments through a TypeBox and builds a VideoCanvas around
 * a new SurfaceView. It registers that canvas with the engine instance chosen by insId and then
 * wraps the view in a PlatformView.
 */
package com.quatetix.rtc.view;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.quatetix.rtc2.RtcEngineWrapper;
import com.quatetix.rtc2.TypeBox;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.data.StreamIndex;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Creates one surface view per platform-view id ("ByteRTCSurfaceView"), bound to the engine's
 * local or remote canvas by its creation arguments, as VideoViewFactory's texture views are.
 */
public class SurfaceViewFactory extends PlatformViewFactory {

    /** The views take no calls, so the messenger goes unused. */
    public SurfaceViewFactory(BinaryMessenger messenger) {
        // The standard message codec decodes the creation arguments before create receives them.
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        final SurfaceView view = new SurfaceView(context);
        TypeBox params = new TypeBox(args);
        // streamType selects the stream index; only the screen index sets the canvas's last
        // argument to true.
        StreamIndex index = StreamIndex.fromId(params.getInt("streamType"));
        String uid = params.getString("uid");
        VideoCanvas canvas = new VideoCanvas(view, params.getInt("renderMode"), uid,
                index == StreamIndex.STREAM_INDEX_SCREEN);
        // insId selects which engine wrapper instance receives the canvas.
        RTCVideo rtcVideo = RtcEngineWrapper.getInstance(params.getInt("insId")).getRtcVideo();
        // A local view binds by stream index alone; a remote view also needs the uid, which the
        // canvas carries in both cases.
        if (params.getBoolean("isLocal")) {
            rtcVideo.setLocalVideoCanvas(index, canvas);
        } else {
            rtcVideo.setRemoteVideoCanvas(uid, index, canvas);
        }
        return new PlatformView() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public void dispose() {
            }
        };
    }
}
