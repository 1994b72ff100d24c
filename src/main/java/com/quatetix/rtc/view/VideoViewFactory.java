/*
 * Supplies Flutter platform views that render RTC video into a TextureView. The factory decodes
 * creation arguments with the standard codec and builds one platform view per id. Each view opens
 * its own method channel, named from a fixed prefix plus that id, so Dart code must call the
 * channel for the same id. The texture view binds itself to a local or remote canvas as soon as it
 * is built, and the channel's setupLocalVideo and setupRemoteVideo calls can rebind it later with
 * new arguments. Binding looks up the engine wrapper by instance id and returns -1 when no engine
 * or RTCVideo is available.
 */
package com.quatetix.rtc.view;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

import com.quatetix.rtc2.RtcEngineWrapper;
import com.quatetix.rtc2.TypeBox;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.data.StreamIndex;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class VideoViewFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;

    public VideoViewFactory(BinaryMessenger messenger) {
        // The standard codec decodes the args passed to create, and TypeBox then reads them by
        // key.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        return new VideoViewFactory.VideoPlatformView(messenger, context, id, args);
    }

    private static class VideoPlatformView implements PlatformView, MethodChannel.MethodCallHandler {
        private final VideoTextureView view;
        private final MethodChannel channel;

        VideoPlatformView(BinaryMessenger messager, Context context, int id, Object creationParams) {
            view = new VideoTextureView(context, creationParams);
            // The id suffix keeps the channels of several views apart; view 3 listens on the
            // prefix followed by 3.
            channel = new MethodChannel(messager, "com.bytedance.flutter.ve_rtc_textureView" + id);
            channel.setMethodCallHandler(this);
        }

        @Override
        public View getView() {
            return view;
        }


        @Override
        public void dispose() {
            // Only the handler is detached; the canvas binding set on the engine is left in place.
            channel.setMethodCallHandler(null);
        }

        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            // Each call's arguments are wrapped the same way as the creation params and must carry
            // the same keys.
            TypeBox box = new TypeBox(call.arguments);
            switch (call.method) {
                case "setupLocalVideo":
                    result.success(view.bindLocalCanvas(box));
                    break;
                case "setupRemoteVideo":
                    result.success(view.bindRemoteCanvas(box));
                    break;
                default:
                    result.notImplemented();
            }
        }
    }

    private static class VideoTextureView extends TextureView {
        VideoTextureView(Context context, Object creationParams) {
            super(context);
            TypeBox params = new TypeBox(creationParams);
            // isLocal chooses which binding runs. Its return code is dropped here, so a failed
            // bind during creation reports nothing.
            if (params.getBoolean("isLocal")) {
                bindLocalCanvas(params);
            } else {
                bindRemoteCanvas(params);
            }
        }

        int bindLocalCanvas(TypeBox params) {
            int instanceId = params.getInt("insId");
            StreamIndex index = StreamIndex.fromId(params.getInt("streamType"));
            String uid = params.getString("uid");
            int renderMode = params.getInt("renderMode");
            // The last argument is true only when streamType decodes to the screen index, which
            // marks the canvas for screen sharing.
            VideoCanvas canvas = new VideoCanvas(this, renderMode, uid, index == StreamIndex.STREAM_INDEX_SCREEN);
            RtcEngineWrapper engine = RtcEngineWrapper.getInstance(instanceId);
            RTCVideo rtcVideo = engine == null ? null : engine.getRtcVideo();
            if (rtcVideo == null) return -1;
            return rtcVideo.setLocalVideoCanvas(index, canvas);
        }

        int bindRemoteCanvas(TypeBox params) {
            int instanceId = params.getInt("insId");
            int roomInstanceId = params.getInt("roomInsId");
            StreamIndex index = StreamIndex.fromId(params.getInt("streamType"));
            String uid = params.getString("uid");
            int renderMode = params.getInt("renderMode");
            VideoCanvas canvas = new VideoCanvas(this, renderMode, uid, index == StreamIndex.STREAM_INDEX_SCREEN);
            RtcEngineWrapper engine = RtcEngineWrapper.getInstance(instanceId);
            // With a room instance id of 0 or more, the engine's return code is dropped and 0 is
            // returned. With a negative id, the engine's result is returned.
            if (roomInstanceId >= 0) {

                RTCVideo rtcVideo = engine == null ? null : engine.getRtcVideo();
                if (rtcVideo == null) return -1;
                rtcVideo.setRemoteVideoCanvas(uid, index, canvas);
                return 0;
            } else {
                RTCVideo rtcVideo = engine == null ? null : engine.getRtcVideo();
                if (rtcVideo == null) return -1;
                return rtcVideo.setRemoteVideoCanvas(uid, index, canvas);
            }
        }
    }
}
