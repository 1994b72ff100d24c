/*
 * Bridges Dart method-channel calls to one native RTC engine instance, identified by an integer,
 * and reports render timing back to Dart as events. The constructor creates the engine through
 * RtcEngineWrapper. onAttachedToEngine then opens the method, event and ASR channels, whose names
 * end with that integer, and it must run before any call that needs the plugin binding.
 * onMethodCall switches on the method name, unpacks arguments through TypeBox and forwards them to
 * the wrapper's video object or its audio mixing manager. Each branch answers through the Result
 * with null, an engine return code or a queried value. Room plugins live in a PluginHub, and
 * remote renderers call back into this class so that it can time the first rendered frame.
 */
package com.quatetix.rtc.plugin;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.bytertc.engine.VideoCanvas;
import com.ss.bytertc.engine.VideoEncoderConfig;
import com.ss.bytertc.engine.data.AudioMixingType;
import com.ss.bytertc.engine.data.AudioRoute;
import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.EarMonitorMode;
import com.ss.bytertc.engine.data.MirrorType;
import com.ss.bytertc.engine.data.RecordingConfig;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.StreamIndex;
import com.ss.bytertc.engine.data.VideoFrameType;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.type.AudioProfileType;
import com.ss.bytertc.engine.type.AudioScenarioType;
import com.ss.bytertc.engine.type.MessageConfig;
import com.ss.bytertc.engine.type.ProblemFeedback;
import com.ss.bytertc.engine.type.PublishFallbackOption;
import com.ss.bytertc.engine.type.RecordingFileType;
import com.ss.bytertc.engine.type.RecordingType;
import com.ss.bytertc.engine.type.RemoteUserPriority;
import com.ss.bytertc.engine.type.SubscribeFallbackOptions;
import com.ss.bytertc.engine.video.VideoFrame;

import com.quatetix.rtc2.MediaTypeConverter;
import com.quatetix.rtc2.PluginHub;
import com.quatetix.rtc2.RtcEngineWrapper;
import com.quatetix.rtc2.RtcRoomPlugin;
import com.quatetix.rtc2.TypeBox;
import com.quatetix.eventbridge.EventBridge;
import com.quatetix.eventbridge.RtcAsrEventHandler;
import com.quatetix.rtc.view.RendererRegistry;
import com.quatetix.rtc.view.VideoRenderer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 音视频通话-RTC Plugin
 */
public class RtcPlugin implements VideoRenderer.FrameListener, FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Passed to every PatchProxy.proxy check in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Room plugins keyed by the "insId" handle given to createRoom; attached and detached as a
     * group together with the Flutter binding, and removed one at a time by setEngineState.
     */
    private final PluginHub roomManager;
    private final Integer instanceId;
    /**
     * Given to the engine at construction; also used by onVideoFrame to send render-cost maps,
     * over the event channel that onAttachedToEngine registers.
     */
    private final EventBridge eventBridge;
    /**
     * Passed as the handler to startASR; its dispatcher is registered on the ASR channel when the
     * plugin attaches.
     */
    private final RtcAsrEventHandler asrBridge;

    /**
     * Stays null until onAttachedToEngine runs; createRoom and both render setups read its
     * messenger, texture registry and application context, so those calls depend on attachment
     * happening first.
     */
    private FlutterPlugin.FlutterPluginBinding pluginBinding;

    /**
     * Last route the engine accepted through setDefaultAudioRoute, starting at speakerphone;
     * isSpeakerphoneEnabled answers from this cached value instead of asking the engine.
     */
    private AudioRoute audioRoute;
    /**
     * Created in onAttachedToEngine; both destroyEngine and onDetachedFromEngine clear its
     * handler, so nothing else reaches onMethodCall afterwards.
     */
    private MethodChannel methodChannel;

    /**
     * System.nanoTime value taken when a renderer reports that it started; 0 means no timing is
     * pending, and onVideoFrame resets it to 0 after one measurement.
     */
    private long renderStartTime;

    /**
     * The engine is created here, before any channel exists, so calls that arrive later through
     * onMethodCall can look it up with getInstance(instanceId).
     */
    public RtcPlugin(final Integer hostObject, final String appId, final JSONObject param) {
        this.roomManager = new PluginHub();
        this.eventBridge = new EventBridge();
        this.asrBridge = new RtcAsrEventHandler();
        this.audioRoute = AudioRoute.AUDIO_ROUTE_SPEAKERPHONE;
        this.renderStartTime = 0;
        this.instanceId = hostObject;
        RtcEngineWrapper.createEngine(hostObject, appId, eventBridge, param);
    }

    /**
     * Removes the room plugin stored under this integer key, the same key that createRoom used
     * when adding it.
     */
    public void setEngineState(int roomState) {
        // As in every method here, when PatchProxy reports the call as supported the method
        // returns at once and skips its own body; each method passes its own integer id and its
        // arguments as an Object array.
        if (PatchProxy.proxy(new Object[]{roomState}, this, patchRedirect, false, 3101).isSupported) {
            return;
        }
        roomManager.removePlugin(roomState);
    }

    /**
     * 关联到 Flutter Engine
     *
     * @param binding Flutter 插件绑定信息
     */
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, patchRedirect, false, 3102).isSupported) {
            return;
        }
        // 将 binding 缓存起来备用
        this.pluginBinding = binding;

        // Channel names are suffixed with instanceId, so several engines in one Flutter engine
        // each get separate method, event and ASR channels.
        this.methodChannel = new MethodChannel(
                binding.getBinaryMessenger(),
                "com.bytedance.flutter.ve_rtc_engine" + instanceId
        );
        // From here on, Dart calls on this channel arrive in onMethodCall.
        this.methodChannel.setMethodCallHandler(this);
        // Registers the event channel that both engine events and the render-cost maps from
        // onVideoFrame are sent over.
        eventBridge.eventChannel.registerChannel(pluginBinding.getBinaryMessenger(), "com.bytedance.flutter.ve_rtc_event" + instanceId);
        asrBridge.dispatcher.registerChannel(pluginBinding.getBinaryMessenger(), "com.bytedance.flutter.ve_rtc_asr" + instanceId);

        // Room plugins already held in the hub are attached with the same binding; a room created
        // later is attached individually inside createRoom.
        roomManager.attachAll(pluginBinding);
    }

    /**
     * 回调 Dart 侧的方法调用
     *
     * @param call     方法调用信息，包含调用参数
     * @param innerRet 用于回调方法结果给 Dart
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result innerRet) {
        if (PatchProxy.proxy(new Object[]{call, innerRet}, this, patchRedirect, false, 3100).isSupported) {
            return;
        }
        // Arguments are wrapped once per call; most branches read them through this box, while
        // setupRemoteVideoRender reads uid and roomId straight from the call.
        final TypeBox box = new TypeBox(call.arguments);
        box.method = call.method;

        // Looked up on every call rather than cached, so each call uses whatever wrapper is
        // registered for instanceId at that moment.
        final RtcEngineWrapper aws = RtcEngineWrapper.getInstance(instanceId);
        switch (call.method) {
            // Builds a room plugin, attaches it with the cached binding right away because the
            // hub's attachAll has already run, and stores it under the Dart-supplied handle.
            case "createRoom": {
                final Integer roomHandle = box.getInt("insId");
                final String roomId = box.getString("roomId");
                final RtcRoomPlugin plugin = new RtcRoomPlugin(instanceId, roomHandle, roomId, this);
                plugin.onAttachedToEngine(pluginBinding);
                roomManager.addPlugin(roomHandle, plugin);

                innerRet.success(null);
                break;
            }
            case "setupLocalVideoRender": {
                final int streamIndex = box.getInt("streamIndex");
                final int width = box.getInt("width");
                final int height = box.getInt("height");

                // The random UUID serves only as the key under which RendererRegistry keeps the
                // renderer and its texture entry; Dart receives the texture id instead.
                final UUID uuid = UUID.randomUUID();
                final TextureRegistry.SurfaceTextureEntry textureEntry = pluginBinding.getTextureRegistry().createSurfaceTexture();
                // A null listener means local renderers never report render timing; only remote
                // renderers pass this class as their listener.
                final VideoRenderer renderer = new VideoRenderer(textureEntry, pluginBinding.getApplicationContext(), null);
                renderer.start();
                renderer.attach();

                // Engine frames for the chosen local stream index go into the renderer, which
                // draws them into the surface texture created above.
                aws.getRtcVideo().setLocalVideoSink(
                        StreamIndex.fromId(streamIndex),
                        renderer,
                        1
                );
                // The mirror type is reset to none every time a local render is set up, overriding
                // any earlier setLocalVideoMirrorType call.
                aws.getRtcVideo().setLocalVideoMirrorType(MirrorType.MIRROR_TYPE_NONE);
                RendererRegistry.register(uuid.toString(), renderer);
                RendererRegistry.registerEntry(uuid.toString(), textureEntry);
                // Dart receives the texture id to show in its Texture widget; the renderer stays
                // reachable through the registry until it is cleared.
                innerRet.success(textureEntry.id());
                break;
            }
            case "setupRemoteVideoRender": {
                final Long uid = call.argument("uid");
                final String roomId = call.argument("roomId");
                final int streamIndex = box.getInt("streamIndex");
                final int width = box.getInt("width");
                final int height = box.getInt("height");

                final UUID uuid = UUID.randomUUID();
                final TextureRegistry.SurfaceTextureEntry textureEntry = pluginBinding.getTextureRegistry().createSurfaceTexture();
                // Passing this as listener makes onRenderStateChanged and onVideoFrame measure how
                // long the remote stream takes to its first rendered frame.
                final VideoRenderer renderer = new VideoRenderer(textureEntry, pluginBinding.getApplicationContext(), this);
                renderer.start();
                renderer.attach();

                // The stream key is built from the room id, the uid turned into a string, and the
                // stream index.
                aws.getRtcVideo().setRemoteVideoSink(
                        new RemoteStreamKey(roomId, uid + "", StreamIndex.fromId(streamIndex)),
                        renderer,
                        1
                );
                RendererRegistry.register(uuid.toString(), renderer);
                RendererRegistry.registerEntry(uuid.toString(), textureEntry);
                innerRet.success(textureEntry.id());
                break;
            }
            case "setAudioProfile": {
                final AudioProfileType audioProfileType = AudioProfileType.fromId(box.getInt("audioProfile"));
                aws.getRtcVideo().setAudioProfile(audioProfileType);
                innerRet.success(null);
                break;
            }
            case "setAudioScenario": {
                final AudioScenarioType audioScenario = MediaTypeConverter.toAudioScenario(
                        box.getInt("audioScenario")
                );
                aws.getRtcVideo().setAudioScenario(audioScenario);
                innerRet.success(null);
                break;
            }
            case "startVideoCapture": {
                aws.getRtcVideo().startVideoCapture();
                innerRet.success(null);
                break;
            }
            case "stopVideoCapture": {
                aws.getRtcVideo().stopVideoCapture();
                innerRet.success(null);
                break;
            }
            case "startAudioCapture": {
                aws.getRtcVideo().startAudioCapture();
                innerRet.success(null);
                break;
            }
            case "stopAudioCapture": {
                aws.getRtcVideo().stopAudioCapture();
                innerRet.success(null);
                break;
            }

            // The route is cached only when the engine returns 0; for any other result the cached
            // route stays unchanged, and the code is still returned to Dart.
            case "setDefaultAudioRoute": {
                final AudioRoute audioRoute = AudioRoute.fromId(box.getInt("audioRoute"));
                final int result = aws.getRtcVideo().setDefaultAudioRoute(audioRoute);
                if (result == 0) {
                    this.audioRoute = audioRoute;
                }
                innerRet.success(result);
                break;
            }
            // Reports true only when the last accepted route is speakerphone; before any
            // successful change this is true because of the constructor's default.
            case "isSpeakerphoneEnabled": {
                innerRet.success(this.audioRoute == AudioRoute.AUDIO_ROUTE_SPEAKERPHONE);
                break;
            }
            case "setCaptureVolume": {
                final int volume = box.getInt("volume");
                final int streamIndex = box.getInt("index");
                aws.getRtcVideo().setCaptureVolume(
                        StreamIndex.fromId(streamIndex),
                        volume
                );
                innerRet.success(null);
                break;
            }
            case "setPlaybackVolume": {
                final int volume = box.getInt("volume");
                aws.getRtcVideo().setPlaybackVolume(volume);
                innerRet.success(null);
                break;
            }
            case "setRemoteAudioPlaybackVolume": {
                final String roomId = box.getString("roomId");
                final String uid = box.getString("uid");
                final int volume = box.getInt("volume");
                aws.getRtcVideo().setRemoteAudioPlaybackVolume(roomId, uid, volume);
                innerRet.success(null);
                break;
            }
            case "setVideoEncoderConfig": {
                final int streamIndex = box.getInt("index");
                final List<TypeBox> configList = box.getList("config");
                // Each entry of the Dart config list is converted and the results go to the engine
                // together as an array, in the same order as the list.
                final VideoEncoderConfig[] config = MediaTypeConverter.toVideoEncoderConfigs(configList).toArray(new VideoEncoderConfig[0]);
                aws.getRtcVideo().setVideoEncoderConfig(config);
                innerRet.success(null);
                break;
            }
            case "setPublishFallbackOption": {
                int option = box.getInt("option");
                // Option 0 maps to disabled and 1 to small-simulcast-only; any other value keeps
                // the disabled default.
                PublishFallbackOption opt = PublishFallbackOption.kPublishFallbackDisable;
                switch (option) {
                    case 0:
                        opt = PublishFallbackOption.kPublishFallbackDisable;
                        break;
                    case 1:
                        opt = PublishFallbackOption.kPublishFallbackSimulcastSmallVideoOnly;
                        break;
                }
                int ret = aws.getRtcVideo().setPublishFallbackOption(opt);
                innerRet.success(ret);
                break;
            }
            case "setSubscribeFallbackOption": {
                int option = box.getInt("option");
                // Options 0, 1 and 2 map to disabled, low stream and audio only; any other value
                // keeps the disabled default.
                SubscribeFallbackOptions opt = SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
                switch (option) {
                    case 0:
                        opt = SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_DISABLED;
                        break;
                    case 1:
                        opt = SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW;
                        break;
                    case 2:
                        opt = SubscribeFallbackOptions.SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY;
                        break;
                }
                int ret = aws.getRtcVideo().setSubscribeFallbackOption(opt);
                innerRet.success(ret);
                break;
            }
            case "setVideoCaptureConfig": {
                final TypeBox config = box.getBox("config");
                final int result = aws.getRtcVideo().setVideoCaptureConfig(MediaTypeConverter.toVideoCaptureConfig(config));
                innerRet.success(result);
                break;
            }
            case "setLocalVideoMirrorType": {
                MirrorType mirrorType = MirrorType.fromId(box.getInt("mirrorType"));
                int ret = aws.getRtcVideo().setLocalVideoMirrorType(mirrorType);
                innerRet.success(ret);
                break;
            }
            case "login": {
                final String token = box.getString("token");
                final String uid = box.getString("uid");
                aws.getRtcVideo().login(token, uid);
                innerRet.success(null);
                break;
            }
            case "updateLoginToken": {
                final String token = box.getString("token");
                aws.getRtcVideo().updateLoginToken(token);
                innerRet.success(null);
                break;
            }
            case "logout": {
                aws.getRtcVideo().logout();
                innerRet.success(null);
                break;
            }
            case "setServerParams": {
                final String signature = box.getString("signature");
                final String url = box.getString("url");
                aws.getRtcVideo().setServerParams(signature, url);
                innerRet.success(null);
                break;
            }
            // Answers null at once; the engine call's own outcome is not passed back through this
            // Result.
            case "getPeerOnlineStatus": {
                final String peerUserId = box.getString("peerUserId");
                aws.getRtcVideo().getPeerOnlineStatus(peerUserId);
                innerRet.success(null);
                break;
            }
            case "startASR": {
                // ASR results go to asrBridge, whose dispatcher was registered on the ASR channel
                // during attachment.
                aws.getRtcVideo().startASR(MediaTypeConverter.toAsrConfig(box.getBox("asrConfig")), this.asrBridge);
                innerRet.success(null);
                break;
            }
            case "stopASR": {
                aws.getRtcVideo().stopASR();
                innerRet.success(null);
                break;
            }
            case "sendServerMessage": {
                final String message = box.getString("message");
                // The engine's return value is passed to Dart unchanged.
                innerRet.success(aws.getRtcVideo().sendServerMessage(message));
                break;
            }
            case "sendServerBinaryMessage": {
                final byte[] message = box.getBytes("message");
                innerRet.success(aws.getRtcVideo().sendServerBinaryMessage(message));
                break;
            }
            case "sendUserMessageOutsideRoom": {
                final String uid = box.getString("uid");
                final String message = box.getString("message");
                // Messages sent outside a room always use the reliable, ordered message config;
                // Dart cannot choose another.
                innerRet.success(aws.getRtcVideo().sendUserMessageOutsideRoom(uid, message, MessageConfig.MessageConfigReliableOrdered));
                break;
            }
            case "sendUserBinaryMessageOutsideRoom": {
                final String uid = box.getString("uid");
                final byte[] message = box.getBytes("message");
                innerRet.success(aws.getRtcVideo().sendUserBinaryMessageOutsideRoom(uid, message, MessageConfig.MessageConfigReliableOrdered));
                break;
            }
            case "setBusinessId": {
                final String businessId = box.getString("businessId");
                aws.getRtcVideo().setBusinessId(businessId);
                innerRet.success(null);
                break;
            }

            case "stopFileRecording": {
                aws.getRtcVideo().stopFileRecording(
                        StreamIndex.fromId(
                                box.getInt("streamIndex")
                        )
                );
                innerRet.success(null);
                break;
            }
            case "startAudioMixing": {
                int audioMixingId = box.getInt("id");
                String filePath = box.getString("filePath");
                // The Dart "id" keys the mixing session; the other mixing calls below take the
                // same id to pause, seek, query or stop it.
                aws.getRtcVideo().getAudioMixingManager().startAudioMixing(
                        audioMixingId,
                        filePath,
                        MediaTypeConverter.toAudioMixingConfig(
                                box.getBox("config")
                        )
                );
                innerRet.success(null);
                break;
            }
            case "unloadAudioMixing": {
                int audioMixingId = box.getInt("id");
                aws.getRtcVideo().getAudioMixingManager().unloadAudioMixing(audioMixingId);
                innerRet.success(null);
                break;
            }
            case "stopAudioMixing": {
                int audioMixingId = box.getInt("id");
                aws.getRtcVideo().getAudioMixingManager().stopAudioMixing(audioMixingId);
                innerRet.success(null);
                break;
            }
            case "setAudioMixingPosition": {
                int audioMixingId = box.getInt("id");
                int position = box.getInt("position");
                aws.getRtcVideo().getAudioMixingManager().setAudioMixingPosition(audioMixingId, position);
                innerRet.success(null);
                break;
            }
            case "setAudioMixingVolume": {
                int audioMixingId = box.getInt("id");
                int volume = box.getInt("volume");
                int type = box.getInt("type");
                aws.getRtcVideo().getAudioMixingManager().setAudioMixingVolume(audioMixingId, volume, AudioMixingType.fromId(type));
                innerRet.success(null);
                break;
            }
            case "getAudioMixingDuration": {
                int audioMixingId = box.getInt("id");
                int duration = aws.getRtcVideo().getAudioMixingManager().getAudioMixingDuration(audioMixingId);
                innerRet.success(duration);
                break;
            }
            case "getAudioMixingCurrentPosition": {
                int audioMixingId = box.getInt("id");
                int position = aws.getRtcVideo().getAudioMixingManager().getAudioMixingCurrentPosition(audioMixingId);
                innerRet.success(position);
                break;
            }
            case "pauseAudioMixing": {
                int audioMixingId = box.getInt("id");
                aws.getRtcVideo().getAudioMixingManager().pauseAudioMixing(audioMixingId);
                innerRet.success(null);
                break;
            }
            case "resumeAudioMixing": {
                int audioMixingId = box.getInt("id");
                aws.getRtcVideo().getAudioMixingManager().resumeAudioMixing(audioMixingId);
                innerRet.success(null);
                break;
            }
            case "preloadAudioMixing": {
                int audioMixingId = box.getInt("id");
                String filePath = box.getString("filePath");
                aws.getRtcVideo().getAudioMixingManager().preloadAudioMixing(audioMixingId, filePath);
                innerRet.success(null);
                break;
            }
            case "enableAudioPropertiesReport": {
                final TypeBox config = box.getBox("config");
                aws.getRtcVideo().enableAudioPropertiesReport(MediaTypeConverter.toAudioPropertiesConfig(config));
                innerRet.success(null);
                break;
            }
            case "setEarMonitorMode": {
                int mode = box.getInt("mode");
                aws.getRtcVideo().setEarMonitorMode(EarMonitorMode.fromId(mode));
                innerRet.success(null);
                break;
            }
            case "setEarMonitorVolume": {
                int volume = box.getInt("volume");
                aws.getRtcVideo().setEarMonitorVolume(volume);
                innerRet.success(null);
                break;
            }
            case "setRemoteUserPriority": {
                int priority = box.getInt("priority");
                // Only 0, 100 and 200 map to low, medium and high; any other value, for example
                // 50, keeps the low default.
                RemoteUserPriority remoteUserPriority = RemoteUserPriority.REMOTE_USER_PRIORITY_LOW;
                switch (priority) {
                    case 0:
                        remoteUserPriority = RemoteUserPriority.REMOTE_USER_PRIORITY_LOW;
                        break;
                    case 100:
                        remoteUserPriority = RemoteUserPriority.REMOTE_USER_PRIORITY_MEDIUM;
                        break;
                    case 200:
                        remoteUserPriority = RemoteUserPriority.REMOTE_USER_PRIORITY_HIGH;
                        break;
                }
                String roomId = box.getString("roomId");
                String uid = box.getString("uid");
                int result = aws.getRtcVideo().setRemoteUserPriority(roomId, uid, remoteUserPriority);
                innerRet.success(result);
                break;
            }
            case "setEncryptInfo": {
                int aesType = box.getInt("aesType");
                String key = box.getString("key");
                aws.getRtcVideo().setEncryptInfo(aesType, key);
                innerRet.success(null);
                break;
            }
            case "setRuntimeParameters": {
                JSONObject params = box.getJsonObject("params");
                aws.getRtcVideo().setRuntimeParameters(params);
                innerRet.success(null);
                break;
            }
            case "sendStreamSyncInfo": {
                byte[] data = box.getBytes("data");
                int ret = aws.getRtcVideo().sendStreamSyncInfo(data, MediaTypeConverter.toStreamSyncInfoConfig(box.getBox("config")));
                innerRet.success(ret);
                break;
            }
            case "sendSEIMessage": {
                final int streamIndex = box.getInt("streamIndex");
                byte[] data = box.getBytes("message");
                int repeatCount = box.getInt("repeatCount");
                int ret = aws.getRtcVideo().sendSEIMessage(StreamIndex.fromId(streamIndex), data, repeatCount);
                innerRet.success(ret);
                break;
            }
            case "feedback": {
                // Each integer in "types" is converted with ProblemFeedback.fromId and kept in
                // order before the list is sent together with the description.
                List<Integer> types = box.getList("types");
                List<ProblemFeedback> problems = new ArrayList<>();
                for (Integer type : types) {
                    problems.add(ProblemFeedback.fromId(type));
                }
                String desc = box.getString("problemDesc");
                int ret = aws.getRtcVideo().feedback(problems, desc);
                innerRet.success(ret);
                break;
            }
            case "removeRemoteVideo": {
                final Integer streamType = box.getInt("streamType");
                final String uid = box.getString("uid");
                // A newly constructed canvas with only uid assigned replaces the remote stream's
                // current canvas.
                final VideoCanvas canvas = new VideoCanvas();
                canvas.uid = uid;
                int ret = aws.getRtcVideo().setRemoteVideoCanvas(uid, StreamIndex.fromId(streamType), canvas);
                innerRet.success(ret);
                break;
            }
            case "removeLocalVideo": {
                final Integer streamType = box.getInt("streamType");
                // A newly constructed canvas with no fields set replaces the local canvas for the
                // given stream type.
                final VideoCanvas canvas = new VideoCanvas();
                int ret = aws.getRtcVideo().setLocalVideoCanvas(StreamIndex.fromId(streamType), canvas);
                innerRet.success(ret);
                break;
            }
            case "switchCamera": {
                aws.getRtcVideo().switchCamera(CameraId.fromId(box.getInt("cameraId")));
                innerRet.success(null);
                break;
            }
            case "startFileRecording": {
                final StreamIndex streamType = StreamIndex.fromId(box.getInt("streamIndex"));

                final TypeBox configBox = box.getBox("config");
                // The recording file type, directory and recording type come from the nested
                // "config" box, while the stream index comes from the top level.
                final RecordingFileType recordingFileType = RecordingFileType.fromId(configBox.getInt("recordingFileType"));
                final String dirPath = configBox.getString("dirPath");
                final RecordingType recordingType = RecordingType.fromId(configBox.getInt("recordingType"));

                int ret = aws.getRtcVideo().startFileRecording(streamType, new RecordingConfig(dirPath, recordingFileType), recordingType);
                innerRet.success(ret);
                break;
            }
            // Order matters: the rooms are destroyed before the wrapper they use, the outer
            // instance entry is removed, the registered renderers are cleared, and only then is
            // the handler unhooked so no more calls arrive.
            case "destroyEngine": {
                // Destroy All Rooms
                RtcRoomPlugin.destroyByEngine(instanceId);
                // Destroy EngineWrapper
                aws.destroyEngine();
                // This refers by full name to a different class with the same simple name, which
                // keeps instances by id.
                com.quatetix.rtc.RtcPlugin.removeInstance(instanceId);

                RendererRegistry.clear();

                this.methodChannel.setMethodCallHandler(null);
                innerRet.success(null);
                break;
            }
            default:
                // Any method name not matched above is answered as not implemented.
                innerRet.notImplemented();
                break;
        }
    }

    /**
     * Detaches every room plugin and clears the method handler; the engine itself is left alone,
     * since it is destroyed only through destroyEngine.
     */
    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        if (PatchProxy.proxy(new Object[]{binding}, this, patchRedirect, false, 3096).isSupported) {
            return;
        }
        roomManager.detachAll(binding);

        this.methodChannel.setMethodCallHandler(null);
    }

    /**
     * Called by remote renderers; only a start (true) records the time, while a stop leaves any
     * pending timing as it is.
     */
    @Override
    public void onRenderStateChanged(final boolean startOrStop) {
        if (PatchProxy.proxy(new Object[]{new Byte(startOrStop ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 3099).isSupported) {
            return;
        }
        if (startOrStop) {
            this.renderStartTime = System.nanoTime();
        }
    }

    /**
     * Runs for frames that reach a remote renderer; a measurement happens only for an already
     * rendered frame while a start time is pending, so at most one report follows each start.
     */
    @Override
    public void onVideoFrame(final boolean alreadyRendered, final VideoFrame frame) {
        if (PatchProxy.proxy(new Object[]{new Byte(alreadyRendered ? (byte) 1 : (byte) 0), frame}, this, patchRedirect, false, 3098).isSupported) {
            return;
        }
        if (alreadyRendered && renderStartTime > 0) {
            final long renderCost = System.nanoTime() - this.renderStartTime;
            // Cleared before the one-second check, so an over-long measurement is dropped rather
            // than reported with a later frame.
            this.renderStartTime = 0;
            // The limit is in nanoseconds: 1000 * 1000 * 1000 is one second.
            if (renderCost >= 1000 * 1000 * 1000) {
                // 超过 1 秒钟，不计入
                return;
            }
            final Map<String, Object> data = new HashMap<>();
            // Converts nanoseconds to microseconds, so 2,500,000 ns is sent as 2500.
            data.put("render_cost", renderCost / 1000);
            // The size is given as the frame height with a "p" suffix, for example 720 becomes
            // "720p".
            data.put("render_size", String.format(Locale.getDefault(), "%dp", frame.getHeight()));
            data.put("render_mode", this.describeRenderMode(frame.getFrameType(), frame.getPixelFormat()));
            data.put("pixel_format", describePixelFormat(frame.getPixelFormat()));
            data.put("params_for_special", "imsdk");
            this.eventBridge.send(data);
        }
    }

    /**
     * Names the render path: raw memory frames are "PixelBuffer", while GL texture frames are
     * "Texture OES" for the OES pixel format and "Texture" otherwise.
     */
    private String describeRenderMode(final VideoFrameType type, final VideoPixelFormat format) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{type, format}, this, patchRedirect, false, 3097);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        switch (type) {
            case kVideoFrameTypeRawMemory:
                return "PixelBuffer";

            case kVideoFrameTypeGLTexture:
                if (format == VideoPixelFormat.kVideoPixelFormatTextureOES) {
                    return "Texture OES";
                }
                return "Texture";

            default:
                // Any other frame type is reported by its enum text inside "Unknown[format=...]".
                return String.format(Locale.getDefault(), "Unknown[format=%s]", type);
        }
    }

    /**
     * Maps the pixel format to a short label for the render-cost event; it returns the same
     * "Texture OES" and "Texture" labels as describeRenderMode for texture formats.
     */
    private String describePixelFormat(final VideoPixelFormat format) {
        final PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{format}, this, patchRedirect, false, 3103);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        switch (format) {
            case kVideoPixelFormatI420:
                return "I420";

            case kVideoPixelFormatNV21:
                return "NV21";

            case kVideoPixelFormatTextureOES:
                return "Texture OES";

            case kVideoPixelFormatTexture2D:
                return "Texture";

            // Any other format is reported by its enum text, so new formats still produce a
            // readable value.
            default:
                return String.format(Locale.getDefault(), "Unknown[format=%s]", format);
        }
    }
}
