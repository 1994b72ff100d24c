/*
 * Manages one shared real-time audio/video engine for calls: it creates the engine lazily,
 * configures audio and video, joins and leaves channels and binds local and remote views. Every
 * engine operation is wrapped in a Runnable and posted to one private HandlerThread, so calls run
 * one at a time, in the order they were posted. init must run before the first engine-creating
 * call, because creation reads the stored app id, device id and environment flag. One
 * event-handler hub outlives each engine instance, so listeners registered on it stay attached
 * across destroy and re-create cycles.
 */
package com.bytedance.im.rtc.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.rtc.core.event.EngineEventHandler;
import com.bytedance.im.rtc.core.event.RtcEngineEventHandler;
import com.bytedance.im.rtc.core.event.RtcEngineInternalEventHandler;
import com.bytedance.im.rtc.protocol.RtcChatManager;
import com.ss.video.rtc.engine.PublisherConfiguration;
import com.ss.video.rtc.engine.RtcEngine;
import com.ss.video.rtc.engine.VideoCanvas;
import com.ss.video.rtc.engine.VideoStreamDescription;

public class RtcManager {

    static final String TAG = "RtcManager ";
    private RtcEngine mRtcEngine;

    /**
     * 引擎事件监听
     */
    private EngineEventHandler mEngineEventHandler = new EngineEventHandler();
    /**
     * Set on the worker thread by joinChannel and cleared by leaveChannel; they are plain public
     * fields, so reads from other threads are not ordered with those writes.
     */
    public String mUid;
    public String mChannel;
    /**
     * Volatile because joinChannel and leaveChannel write it on the worker thread, while
     * disableVideo reads it on the caller's thread.
     */
    private volatile boolean mIsInChannel;
    private String mAppId;
    private String mDeviceId;
    private boolean mIsBoe;

    //引擎操作都在单独的工作线程中执行
    private Handler mHandler;

    /**
     * Volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile RtcManager sInstance;

    /**
     * The worker thread is started once here and reused for every posted engine task for the life
     * of the singleton.
     */
    private RtcManager() {
        HandlerThread thread = new HandlerThread("RtcManager-Thread");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static RtcManager getInstance() {
        if (sInstance == null) {
            synchronized (RtcManager.class) {
                if (sInstance == null) {
                    sInstance = new RtcManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only stores values; they take effect at the next engine creation, so a change after the
     * engine exists needs leaveChannel(true) first.
     */
    public void init(String appid, String did, boolean isBoe) {
        mAppId = appid;
        mDeviceId = did;
        mIsBoe = isBoe;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void postDelay(Runnable runnable, long delayed) {
        mHandler.postDelayed(runnable, delayed);
    }

    /**
     * Runs only on the worker thread. Device id and environment are static engine settings, so
     * they are set before create. If creation throws, the stack trace is printed and null is
     * returned, and each caller's task then returns without doing anything.
     */
    private RtcEngine ensureRtcEngineCreated(Context context) {
        if (mRtcEngine == null) {
            try {
                RtcEngine.setDeviceId(mDeviceId);
                if (mIsBoe) {
                    RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvBOE);
                } else {
                    RtcEngine.setEnv(RtcEngine.ByteRtcEnv.kByteRtcEnvProduct);
                }

                mRtcEngine = RtcEngine.create(context, mAppId, mEngineEventHandler.getByteEngineHandler());
                // Both the public and internal callbacks route into the same long-lived hub, so
                // handlers added before this point still receive events.
                mRtcEngine.setRtcEngineInternalEventHandler(mEngineEventHandler.getByteEngineInternalEventHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mRtcEngine;
    }

    /**
     * Example: isAudioCall true gives video false, so the general overload disables local video
     * and leaves audio on; isAudioCall false enables both, with isMuteLocalVideo deciding whether
     * the camera starts muted.
     */
    public void configEngine(final Context context, boolean isAudioCall, boolean isMuteLocalVideo) {
        IMLog.i("RtcManager " + "configEngine, audioOnly:" + isAudioCall);
        configEngine(context, RtcEngine.CHANNEL_PROFILE_TYPE.CHANNEL_PROFILE_COMMUNICATION, 50, true, !isAudioCall, isMuteLocalVideo);
    }

    /**
     * The audio and video branches run independently, and the channel profile is applied last in
     * the same task.
     */
    public void configEngine(final Context context, RtcEngine.CHANNEL_PROFILE_TYPE channelProfile, final int userRole, final boolean audio, final boolean video, final boolean isMuteLocalVideo) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ensureRtcEngineCreated(context) == null) {
                    return;
                }

                if (audio) {
                    mRtcEngine.muteLocalAudioStream(false);
                    mRtcEngine.enableAudioVolumeIndication(200, 3);
                    mRtcEngine.setDefaultMuteAllRemoteAudioStreams(false);
                    mRtcEngine.enableLocalAudio(true);
                } else {
                    // Without audio, the local stream and all remote audio are muted, but local
                    // audio capture is not turned off here.
                    mRtcEngine.muteLocalAudioStream(true);
                    mRtcEngine.muteAllRemoteAudioStreams(true);
                }

                if (video) {
                    // 视频传输参数配置
                    mRtcEngine.enableLocalVideo(!isMuteLocalVideo);
                    mRtcEngine.muteLocalVideoStream(isMuteLocalVideo);
                    mRtcEngine.muteAllRemoteVideoStreams(false);

                    final VideoStreamDescription description = new VideoStreamDescription(720, 1280, 15, 1130, VideoStreamDescription.ScaleMode.Auto.getValue());
                    // Two profiles are passed: the explicit description first, then a
                    // default-constructed one.
                    mRtcEngine.setVideoProfiles(new VideoStreamDescription[]{description, new VideoStreamDescription()});

                    //不使用外部视频源
                    mRtcEngine.setExternalVideoSource(false, false, false);

                    mRtcEngine.setLocalVideoMirrorMode(0);

                    //设为 false：远端用户进房后，自动订阅最大流
                    mRtcEngine.setDefaultMuteAllRemoteVideoStreams(false);
                } else {
                    mRtcEngine.enableLocalVideo(false);
                }

                // This only ever turns the speakerphone on; when the static flag is false the
                // engine keeps its current routing.
                if (RtcChatManager.sIsDefaultEnableSpeakerPhone) {
                    mRtcEngine.setEnableSpeakerphone(true);
                }
                mRtcEngine.setChannelProfile(channelProfile);
            }
        });
    }

    /**
     * Does not create an engine; with none present the task does nothing. Capture and publishing
     * are toggled together, so unmuting turns the camera back on as well.
     */
    public void muteLocalVideoStream(boolean mute) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.enableLocalVideo(!mute);
                mRtcEngine.muteLocalVideoStream(mute);
            }
        });
    }

    public void joinChannel(final Context context, String token, String channel, String uid) {
        joinChannel(context, token, channel, null, uid);
    }

    /**
     * Channel and uid are recorded only after the engine call, and only if an engine exists, so a
     * failed creation leaves the manager not in a channel.
     */
    public void joinChannel(final Context context, final String token, final String channel, final PublisherConfiguration publisherConfiguration, final String uid) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ensureRtcEngineCreated(context) == null) {
                    return;
                }
                mRtcEngine.joinChannel(token, channel, publisherConfiguration, uid);

                mChannel = channel;
                mUid = uid;
                mIsInChannel = true;
            }
        });
    }

    public void leaveChannel() {
        leaveChannel(true);
    }

    /**
     * The in-channel check, the engine calls and the field reset all run on the worker thread,
     * after any join posted earlier. With destroy true the engine is released, so the next
     * ensureRtcEngineCreated builds a new one with the current init values.
     */
    public void leaveChannel(final boolean destroy) {
        post(new Runnable() {
            @Override
            public void run() {
                // Skipping when not joined makes repeated leave calls harmless, and it also means
                // leaveChannel(true) never destroys an engine that was only configured or
                // previewed.
                if (!mIsInChannel) {
                    return;
                }

                if (mRtcEngine != null) {
                    mRtcEngine.leaveChannel();
                    mRtcEngine.stopPreview();
                    if (destroy) {
                        RtcEngine.destroy();
                        mRtcEngine = null;
                    }
                }

                mChannel = null;
                mIsInChannel = false;
                mUid = null;
            }
        });
    }

    public void disableVideo() {
        // This check runs on the caller's thread; the engine is checked again inside the task
        // because a leave with destroy posted earlier may have cleared it by then.
        if (mIsInChannel && mRtcEngine != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mRtcEngine == null) {
                        return;
                    }
                    mRtcEngine.muteLocalVideoStream(true);
                    mRtcEngine.muteAllRemoteVideoStreams(true);
                }
            });
        }
    }

    public void setLocalAudioEnabled(final boolean enabled) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine != null) {
                    mRtcEngine.enableLocalAudio(enabled);
                }
            }
        });
    }

    public void preview(final Context context, final View view) {
        preview(context, view, 1);
    }

    /**
     * Uses the current mUid, so a preview set up before joinChannel gets a null uid in its canvas.
     */
    public void preview(final Context context, final View view, final int renderMode) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ensureRtcEngineCreated(context) == null) {
                    return;
                }
                final VideoCanvas videoCanvas = getVideoCanvas(view, renderMode, mUid);
                mRtcEngine.setupLocalVideo(videoCanvas);
                mRtcEngine.startPreview();
            }
        });
    }

    public void stopPreview() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.stopPreview();
            }
        });
    }

    public void setupRemoteVideo(final Context context, final View view, final String uid) {
        setupRemoteVideo(context, view, 1, uid);
    }

    public void setupRemoteVideo(final Context context, final View view, final int renderMode, final String uid) {
        post(new Runnable() {
            @Override
            public void run() {
                if (ensureRtcEngineCreated(context) == null) {
                    return;
                }
                final VideoCanvas videoCanvas = getVideoCanvas(view, renderMode, uid);
                mRtcEngine.setupRemoteVideo(videoCanvas);
            }
        });
    }

    /**
     * Any other view type, null included (instanceof is false for null), gets an empty default
     * canvas rather than an exception.
     */
    public static VideoCanvas getVideoCanvas(View view, int renderMode, String uid) {
        if (view instanceof SurfaceView) {
            return new VideoCanvas((SurfaceView) view, renderMode, uid, false);
        } else if (view instanceof TextureView) {
            return new VideoCanvas((TextureView) view, renderMode, uid, false);
        }
        return new VideoCanvas();
    }

    public EngineEventHandler getEventHandler() {
        return mEngineEventHandler;
    }

    /**
     * Registration goes straight to the hub on the caller's thread, not through the worker queue.
     */
    public void addRtcEventHandler(RtcEngineEventHandler engineEventHandler) {
        mEngineEventHandler.addEventHandler(engineEventHandler);
    }

    public void removeRtcEventHandler(RtcEngineEventHandler engineEventHandler) {
        mEngineEventHandler.removeEventHandler(engineEventHandler);
    }

    public void addInternalEventHandler(RtcEngineInternalEventHandler engineInternalEventHandler) {
        mEngineEventHandler.addInternalEventHandler(engineInternalEventHandler);
    }

    public void removeInternalEventHandler(RtcEngineInternalEventHandler engineInternalEventHandler) {
        mEngineEventHandler.removeInternalEventHandler(engineInternalEventHandler);
    }

    /**
     * Returns null before the first engine creation and after a destroying leave; the field is
     * written on the worker thread.
     */
    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

}
