/*
 * Bridges one native RTC room to Flutter. The constructor asks RtcEngineWrapper to create the room
 * under an engine id and a numeric room id, and records the instance in a static list.
 * onAttachedToEngine opens a method channel and an event channel whose names end in that numeric
 * id. onMethodCall decodes each call's arguments through TypeBox and forwards them to the RTCRoom
 * or RTCVideo that it looks up from the wrapper on every call. Teardown runs per room through the
 * destroy call or for a whole engine through destroyByEngine, and both paths call release, which
 * needs the channel that onAttachedToEngine created.
 */
package com.quatetix.rtc2;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.quatetix.eventbridge.RoomEventHandler;
import com.quatetix.rtc.plugin.RtcPlugin;
import com.ss.bytertc.engine.RTCRoom;
import com.ss.bytertc.engine.RTCRoomConfig;
import com.ss.bytertc.engine.RTCVideo;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.data.AudioPropertiesConfig;
import com.ss.bytertc.engine.type.ChannelProfile;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.MessageConfig;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

public class RtcRoomPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Passed to PatchProxy.proxy at the top of each method; when the proxy result reports support,
     * the method returns at once and its own body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Handed to createRoom in the constructor so the native room reports its callbacks through it,
     * and its dispatcher is bound to the per-room event channel only once onAttachedToEngine runs.
     */
    private final RoomEventHandler eventChannel = new RoomEventHandler();
    private MethodChannel channel;
    /**
     * Notified from release with this room's numeric id.
     */
    private final RtcPlugin owner;
    /**
     * Every constructed room is appended here, and entries are removed by destroyByEngine or by
     * the room's own destroy call.
     */
    private static ArrayList<RtcRoomPlugin> instances = new ArrayList<>();
    /**
     * Holds the numeric id (the constructor's id parameter), not the string room name; it is the
     * key for getRoom in the wrapper and the suffix of both channel names.
     */
    private final Integer roomId;
    private final Integer engineId;

    /**
     * Walks the live list but removes from a copy, so the loop never changes the list it iterates;
     * the copy then replaces the static field. Example: with rooms (engine 1, room 5) and (engine
     * 2, room 6), destroyByEngine(1) destroys room 5, releases it, and leaves a list holding only
     * room 6.
     */
    public static void destroyByEngine(Integer engineId) {
        if (PatchProxy.proxy(new Object[]{engineId}, null, changeQuickRedirect, true, 3108).isSupported) {return;}
        ArrayList<RtcRoomPlugin> instances = new ArrayList<>(RtcRoomPlugin.instances);
        for (RtcRoomPlugin instance : RtcRoomPlugin.instances) {
            if (engineId.equals(instance.engineId)) {
                RtcEngineWrapper.getInstance(instance.engineId).getRoom(instance.roomId).destroy();
                instance.release();
                instances.remove(instance);
            }
        }
        RtcRoomPlugin.instances = instances;
    }

    /**
     * The string roomId is only passed on to createRoom, while id becomes the lookup key; the
     * instance is listed only after createRoom returns, so an exception there leaves the static
     * list unchanged.
     */
    public RtcRoomPlugin(Integer engineId, Integer id, String roomId, RtcPlugin owner) {
        this.owner = owner;
        this.roomId = id;
        this.engineId = engineId;
        RtcEngineWrapper.createRoom(engineId, id, roomId, this.eventChannel);
        instances.add(this);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        if (PatchProxy.proxy(new Object[]{flutterPluginBinding}, this, changeQuickRedirect, false, 3106).isSupported) {return;}
        // Appending the numeric id keeps each room's channel distinct, so room 5 listens on the
        // base name followed by 5 and the Dart side must build the same name.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.bytedance.flutter.ve_rtc_room" + roomId);
        channel.setMethodCallHandler(this);
        eventChannel.eventDispatcher.registerChannel(flutterPluginBinding.getBinaryMessenger(), "com.bytedance.flutter.ve_rtc_room_event" + roomId);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, changeQuickRedirect, false, 3105).isSupported) {return;}
        // Room and engine are fetched afresh on every call instead of being cached, so each call
        // uses whatever objects the wrapper currently holds for these ids.
        RTCRoom room = RtcEngineWrapper.getInstance(engineId).getRoom(roomId);
        RTCVideo rtc = RtcEngineWrapper.getInstance(engineId).getRtcVideo();
        // TypeBox returns defaults instead of throwing for absent keys, so a call without
        // mediaType still runs with 0; the method name is stored so its log lines say which call
        // failed.
        TypeBox args = new TypeBox(call.arguments);
        args.method = call.method;

        switch (call.method) {
            // RTCRoom
            case "publishStream": {
                room.publishStream(MediaTypeConverter.toMediaStreamType(args.getInt("mediaType")));
                result.success(null);
                break;
            }
            case "publishScreen": {
                room.publishScreen(MediaTypeConverter.toMediaStreamType(args.getInt("mediaType")));
                result.success(null);
                break;
            }
            case "unpublishStream": {
                room.unpublishStream(MediaTypeConverter.toMediaStreamType(args.getInt("mediaType")));
                result.success(null);
                break;
            }
            case "unpublishScreen": {
                room.unpublishScreen(MediaTypeConverter.toMediaStreamType(args.getInt("mediaType")));
                result.success(null);
                break;
            }
            case "subscribeUserStream": {
                MediaStreamType type = MediaTypeConverter.toMediaStreamType(args.getInt("mediaType"));
                room.subscribeStream(args.getString("uid"), type);
                result.success(null);
                break;
            }
            case "unsubscribeStream": {
                room.unsubscribeStream(args.getString("uid"), MediaTypeConverter.toMediaStreamType(args.getInt("mediaType")));
                result.success(null);
                break;
            }
            case "sendUserMessage": {
                // Messages to a single user are sent reliable and ordered; the room-wide sends
                // below pass no message config.
                room.sendUserMessage(args.getString("uid"), args.getString("message"), MessageConfig.MessageConfigReliableOrdered);
                result.success(null);
                break;
            }
            case "sendUserBinaryMessage": {
                room.sendUserBinaryMessage(args.getString("uid"), args.getBytes("message"), MessageConfig.MessageConfigReliableOrdered);
                result.success(null);
                break;
            }
            case "sendRoomMessage": {
                room.sendRoomMessage(args.getString("message"));
                result.success(null);
                break;
            }
            case "sendRoomBinaryMessage": {
                room.sendRoomBinaryMessage(args.getBytes("message"));
                result.success(null);
                break;
            }
            case "pauseAllSubscribedStream": {
                // Pausing converts mediaType with toPauseResumeType, not the toMediaStreamType
                // used by publish and subscribe.
                room.pauseAllSubscribedStream(MediaTypeConverter.toPauseResumeType(args.getInt("mediaType")));
                result.success(null);
                break;
            }
            case "resumeAllSubscribedStream": {
                // acknowledged without calling the room
                result.success(null);
                break;
            }
            case "updateToken": {
                room.updateToken(args.getString("token"));
                result.success(null);
                break;
            }
            case "joinRoom": {
                String token = args.getString("token");
                // getBox never returns null, so a missing userInfo or roomConfig yields an empty
                // box whose getters log and return "", 0 or false.
                TypeBox jsUser = args.getBox("userInfo");
                TypeBox jsConfig = args.getBox("roomConfig");

                UserInfo user = new UserInfo(jsUser.getString("userId"), jsUser.getString("metaData"));
                // Communication is the fallback: a missing profile reads as 0, and any value
                // outside 0 to 4, such as 7, matches no case and keeps this value.
                ChannelProfile profile = ChannelProfile.CHANNEL_PROFILE_COMMUNICATION;

                switch (jsConfig.getInt("profile")) {
                    case 0: {
                        profile = ChannelProfile.CHANNEL_PROFILE_COMMUNICATION;
                        break;
                    }
                    case 1: {
                        profile = ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING;
                        break;
                    }
                    case 2: {
                        profile = ChannelProfile.CHANNEL_PROFILE_GAME;
                        break;
                    }
                    case 3: {
                        profile = ChannelProfile.CHANNEL_PROFILE_CLOUD_GAME;
                        break;
                    }
                    case 4: {
                        profile = ChannelProfile.CHANNEL_PROFILE_LOW_LATENCY;
                        break;
                    }
                }


                // Arguments are profile, auto publish, auto subscribe audio, auto subscribe video,
                // in that order; a missing flag arrives as false.
                RTCRoomConfig config = new RTCRoomConfig(
                        profile,
                        jsConfig.getBoolean("isAutoPublish"),
                        jsConfig.getBoolean("isAutoSubscribeAudio"),
                        jsConfig.getBoolean("isAutoSubscribeVideo")
                );

                // This flag is read from the top-level arguments, not from roomConfig, and it
                // turns on reporting on the engine with the fixed config value 200 before the
                // join.
                if (args.getBoolean("enableAudioProperties")) {
                    rtc.enableAudioPropertiesReport(new AudioPropertiesConfig(200));
                }
                // Unlike most cases, which reply null, this one sends joinRoom's return value back
                // to Dart.
                result.success(room.joinRoom(token, user, config));
                break;
            }
            case "leaveRoom": {
                room.leaveRoom();
                result.success(null);
                break;
            }
            case "destroy": {
                // The native room is destroyed first, then the handler is detached and the
                // instance leaves the static list.
                room.destroy();
                release();
                instances.remove(this);
                result.success(null);
                break;
            }
            case "muteLocalAudio": {
                // Muting unpublishes the local audio stream and unmuting publishes it again; no
                // capture call is made.
                if (args.getBoolean("mute")) {
                    room.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
                } else {
                    room.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO);
                }
                result.success(null);
                break;
            }
            case "muteLocalVideo": {
                if (args.getBoolean("mute")) {
                    room.unpublishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
                } else {
                    room.publishStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO);
                }
                result.success(null);
                break;
            }
            case "enableAudioSpatialRender": {
                room.getSpatialAudio().enableSpatialAudio(args.getBoolean("enable"));
                result.success(null);
                break;
            }
            case "updateSelfOrientation": {
                // The spatial-audio update results here and below are returned to Dart as they
                // are.
                result.success(room.getSpatialAudio().updateSelfOrientation(MediaTypeConverter.toOrientation(args.getBox("orientation"))));
                break;
            }
            case "updatePosition": {
                result.success(room.getSpatialAudio().updatePosition(MediaTypeConverter.toPosition(args.getBox("position"))));
                break;
            }
            case "startCloudRendering": {
                room.startCloudRendering(args.getString("effectInfo"));
                result.success(null);
                break;
            }
            case "updateCloudRendering": {
                room.updateCloudRendering(args.getString("effectInfo"));
                result.success(null);
                break;
            }
            case "stopCloudRendering": {
                room.stopCloudRendering();
                result.success(null);
                break;
            }
            case "setUserVisibility": {
                boolean enable = args.getBoolean("enable");
                room.setUserVisibility(enable);
                result.success(null);
                break;
            }
            default:
                // A method name matching no case is reported to Dart as not implemented.
                result.notImplemented();
                break;
        }
    }

    /**
     * Informs the owner with the numeric room id, then stops handling calls on this room's
     * channel; the channel must already exist, so onAttachedToEngine has to run first.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3107).isSupported) {return;}
        owner.setEngineState(roomId.intValue());
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        if (PatchProxy.proxy(new Object[]{flutterPluginBinding}, this, changeQuickRedirect, false, 3104).isSupported) {return;}
        channel.setMethodCallHandler(null);
    }
}
