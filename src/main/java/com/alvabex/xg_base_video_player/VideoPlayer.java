/*
 * Wraps one TTVideoEngine that draws into a Flutter texture and reports its state to Dart as map
 * events over an EventChannel. The constructor creates the engine through the plugin's factory,
 * wires the surface and listeners, lets the PlaySource prepare it, and, when an extension is
 * registered, builds a VideoPlayerConfiguration that receives most engine callbacks after this
 * class handles them. Dart-facing methods forward commands to the engine. MyVideoEngineListener
 * turns engine callbacks into "event" maps sent through safeSinkSuccess, which drops them while no
 * Dart listener is attached. A small stall state machine, driven by load-state callbacks and a
 * main-looper timer, sends a "suggestResolution" event after repeated long buffering.
 */
package com.alvabex.xg_base_video_player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.alvabex.xg_base_video_player.datasource.PlaySource;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.TestNetSpeedListener;
import com.ss.ttvideoengine.VideoEngineInfoListener;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoThumbInfo;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayer {

  private final static String TAG = "XGFlutterVideoPlayer";

  /** 视频引擎对象 */
  private TTVideoEngine mVideoEngine;
  /** 上下文 */
  private final Context mContext;
  /** 通信插件对象 */
  private final EventChannel eventChannel;
  /** 请用 getter 方法访问 eventSink */
  private EventChannel.EventSink eventSink;

  public TTVideoEngine getVideoEngine() {
    return mVideoEngine;
  }

  public EventChannel.EventSink getEventSink() {
    return eventSink;
  }

  private Surface surface;
  private final TextureRegistry.SurfaceTextureEntry textureEntry;
  private final String mTag;
  /** The source this player plays; PiP plays it on. */
  final PlaySource playSource;
  private boolean mIsLoop = false;
  private boolean mIsDisposed = false;
  /** 是否可使用缓存，由视频源决定 */
  private boolean mCanUseCache = true;
  private VideoPlayerConfiguration mConfiguration;
  /**
   * State 2 never lasts: changeStallState resets it to 0 in the same call, right after sending the
   * suggestion event.
   */
  private int stallState = 0; // 0 正常 1 pending 2 卡顿
  /**
   * Counts pending periods that outlasted the timer; it is reset only when a suggestion is sent or
   * the user changes resolution.
   */
  private int stallCount = 0;
  /**
   * How long buffering may stay pending before the stall timer runs, in milliseconds (10 s).
   */
  private final int stallPendingMillis = 10 * 1000;
  private final int stallCountThreshold = 3;
  /**
   * True from seekTo until its completion callback, so buffering caused by a seek is not counted
   * toward a stall.
   */
  private boolean isSeeking = false;
  /**
   * Runs the stall timer on the main thread; the same handler removes it in cancelStallTimer.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  public boolean isDisposed() {
    return mIsDisposed;
  }

  /**
   * 初始化
   *
   * @param context 上下文
   * @param eventChannel flutter 通信对象
   * @param textureEntry 纹理入口
   * @param source 视频源
   * @param tag 播放器标识
   */
  VideoPlayer(
      Context context,
      EventChannel eventChannel,
      TextureRegistry.SurfaceTextureEntry textureEntry,
      PlaySource source,
      String tag) {
    mContext = context;
    this.eventChannel = eventChannel;
    this.textureEntry = textureEntry;
    mTag = tag;
    playSource = source;

    // The engine must exist before the source can prepare it, so creation comes first.
    createVideoEngine(source.getPath());
    source.prepare(mVideoEngine, mContext);

    // Only remote sources let setCacheEnabled turn caching on.
    mCanUseCache = source.isRemote();

    // The configuration exists only when an extension is registered, so every later use checks
    // mConfiguration for null.
    if (XgBaseVideoPlayerPlugin.playerExtension != null) {
      mConfiguration =
          XgBaseVideoPlayerPlugin.playerExtension.buildConfiguration(this);
      mConfiguration.configPlayer(this);
    }
  }

  public String getTag() {
    return mTag;
  }

  /** 初始化视频引擎 */
  private void createVideoEngine(String source) {
    // Makes a repeated call a no-op, so the surface and listeners are wired once per engine.
    if (mVideoEngine != null) {
      return;
    }
    mVideoEngine = XgBaseVideoPlayerPlugin.playerFactory.createVideoEngine(mContext, source);
    setupVideoPlayer();
  }

  private void setupVideoPlayer() {
    eventChannel.setStreamHandler(
        new EventChannel.StreamHandler() {
          @Override
          public void onListen(Object arguments, EventChannel.EventSink sink) {
            eventSink = sink;
          }

          @Override
          public void onCancel(Object arguments) {
            eventSink = null;
          }
        });

    // The surface wraps the texture's SurfaceTexture, so frames the engine renders show up in the
    // Flutter texture; dispose releases it.
    surface = new Surface(textureEntry.surfaceTexture());
    mVideoEngine.setSurface(surface);
    mVideoEngine.setListener(new MyVideoEngineListener());
    mVideoEngine.setVideoEngineInfoListener(
        new VideoEngineInfoListener() {
          @Override
          public void onVideoEngineInfos(VideoEngineInfos videoEngineInfos) {
            if (videoEngineInfos == null) {
              return;
            }
            // Only the cache-hit info is logged; every non-null info is still passed to the
            // configuration.
            if (videoEngineInfos.getKey().equals("mdlhitcachesize")) {
              Log.d(
                  TAG,
                  "preload "
                      + videoEngineInfos.getUsingMDLPlayTaskKey()
                      + " hit cache size "
                      + videoEngineInfos.getUsingMDLHitCacheSize());
            }
            if (mConfiguration != null) {
              mConfiguration.onVideoEngineInfos(videoEngineInfos);
            }
          }
        });
    // Each speed sample from the engine becomes an "updateDownloadSpeed" event for Dart.
    mVideoEngine.setTestSpeedEnable(
        1,
        new TestNetSpeedListener() {
          @Override
          public void onSpeedReceive(long speed) {
            Map<String, Object> event = new HashMap<>();
            event.put("event", "updateDownloadSpeed");
            event.put("speed", speed);
            safeSinkSuccess(event);
          }
        });
  }

  void play() {
    mVideoEngine.play();
  }

  void pause() {
    mVideoEngine.pause();
  }

  /** 设置循环开关 */
  void setLooping(boolean isLooping) {
    mVideoEngine.setLooping(isLooping);
    // Remembered so the "completed" event can tell Dart whether playback will loop.
    mIsLoop = isLooping;
  }

  /**
   * 设置播放器音量
   *
   * @param volume 音量值，范围 [0, 1]
   */
  void setVolume(double volume) {
    // Clamps to [0, 1], then scales by the engine maximum for both channels; e.g. 1.5 becomes 1.0
    // and gives full volume, -0.2 gives silence, 0.5 gives half the maximum.
    volume = Math.max(0, Math.min(1.0, volume));
    float clampedVolume = (float) volume;
    float engineVolume = clampedVolume * mVideoEngine.getMaxVolume();
    mVideoEngine.setVolume(engineVolume, engineVolume);
  }

  /**
   * 跳转到指定时刻
   *
   * @param time 目标时间
   */
  void seekTo(int time, SeekCompletionListener listener) {
    // Set before the seek starts so the buffering it triggers is not treated as a stall; it is
    // cleared only after the caller's listener has run.
    isSeeking = true;
    mVideoEngine.seekTo(
        time,
        new SeekCompletionListener() {
          @Override
          public void onCompletion(boolean succeed) {
            listener.onCompletion(succeed);
            isSeeking = false;
          }
        });
  }

  /**
   * 设置播放速率
   *
   * @param rate 播放速率
   */
  void setSpeed(float rate) {
    PlaybackParams playbackParams = new PlaybackParams();
    playbackParams.setSpeed(rate);
    mVideoEngine.setPlaybackParams(playbackParams);
  }

  void setIsMute(boolean isMuted) {
    mVideoEngine.setIsMute(isMuted);
  }

  /**
   * 从指定时刻播放
   *
   * @param startTime 起始时间点
   */
  void playWithStartTime(int startTime) {
    // Any state other than 0 (stopped, per the mapping in onPlaybackStateChanged) is stopped
    // first, so the start time is set on a stopped engine before play starts it again.
    if (mVideoEngine.getPlaybackState() != 0) {
      mVideoEngine.stop();
    }
    mVideoEngine.setStartTime(startTime);
    mVideoEngine.play();
  }

  int getWatchedDuration() {
    return mVideoEngine.getWatchedDuration();
  }

  private int resolutionEnum2Int(Resolution resolution) {
    // Every value not listed, SuperHigh included, maps to 2, which resolutionInt2Enum maps back to
    // SuperHigh.
    int radioType = 2;
    switch (resolution) {
      case Standard:
        radioType = 0;
        break;
      case High:
        radioType = 1;
        break;
      case ExtremelyHigh:
        radioType = 3;
        break;
      case FourK:
        radioType = 4;
        break;
      case Auto:
        radioType = 5;
        break;
    }
    return radioType;
  }

  private Resolution resolutionInt2Enum(int radioMode) {
    // Any mode other than 0, 1, 3, 4 or 5 falls back to SuperHigh, so both 2 and an out-of-range
    // value such as 7 give SuperHigh.
    Resolution resolution = Resolution.SuperHigh;
    if (radioMode == 0) {
      resolution = Resolution.Standard;
    } else if (radioMode == 1) {
      resolution = Resolution.High;
    } else if (radioMode == 3) {
      resolution = Resolution.ExtremelyHigh;
    } else if (radioMode == 4) {
      resolution = Resolution.FourK;
    } else if (radioMode == 5) {
      resolution = Resolution.Auto;
    }
    return resolution;
  }

  void configResolution(int radioMode) {
    Resolution resolution = resolutionInt2Enum(radioMode);
    mVideoEngine.configResolution(resolution);
    // A manual choice resets stall tracking, so stalls counted earlier cannot lead to a
    // suggestion.
    userManualChangeResolution(resolution);
  }

  void setBufferingTimeout(int milliSecond) {
    // Engine options here and in the next methods are raw integer keys handed to the engine
    // unchanged.
    mVideoEngine.setIntOption(11, milliSecond);
  }

  void setSoundEffectEnabled(
      boolean enabled,
      float reverbL,
      float reverbR,
      float equalizerFreq,
      float equalizerQ) {
    // The flag is sent as 1 or 0; the four floats are passed as given, with no range check here.
    mVideoEngine.setIntOption(329, enabled ? 1 : 0);
    mVideoEngine.setFloatOption(325, reverbL);
    mVideoEngine.setFloatOption(326, reverbR);
    mVideoEngine.setFloatOption(327, equalizerFreq);
    mVideoEngine.setFloatOption(328, equalizerQ);
  }

  void setRadioModeEnabled(boolean enabled) {
    mVideoEngine.setIntOption(480, enabled ? 1 : 0);
  }

  void setCacheEnabled(boolean enabled) {
    // Disabling always reaches the engine, but enabling is ignored for non-remote sources; e.g. a
    // local file with enabled true leaves both options untouched.
    if (mCanUseCache || !enabled) {
      mVideoEngine.setIntOption(160, enabled ? 1 : 0);
      mVideoEngine.setIntOption(21, enabled ? 1 : 0);
    }
  }

  long getPosition() {
    return mVideoEngine.getCurrentPlaybackTime();
  }

  private void sendInitialized() {
    Map<String, Object> event = new HashMap<>();
    event.put("event", "initialized");
    event.put("duration", mVideoEngine.getDuration());
    event.put("width", mVideoEngine.getVideoWidth());
    event.put("height", mVideoEngine.getVideoHeight());
    safeSinkSuccess(event);
  }

  void dispose() {
    // Makes dispose idempotent; the flag is set only after every release, and any later call
    // returns here.
    if (mIsDisposed) {
      return;
    }
    textureEntry.release();
    // Removing the stream handler stops Dart events before the surface is freed and the engine is
    // released asynchronously.
    eventChannel.setStreamHandler(null);
    if (surface != null) {
      surface.release();
    }
    if (mVideoEngine != null) {
      mVideoEngine.releaseAsync();
    }
    mIsDisposed = true;
  }

  /**
   * Releases nothing itself; it asks Dart to dispose through a "dispose" event, and does nothing
   * once disposed.
   */
  void onActivityDestroyed() {
    if (mIsDisposed) {
      return;
    }
    Map<String, Object> event = new HashMap<>();
    event.put("event", "dispose");
    safeSinkSuccess(event);
  }

  boolean isSystemPlayer() {
    if (mVideoEngine != null) {
      return mVideoEngine.isSystemPlayer();
    } else {
      return false;
    }
  }

  private void startStallTimer() {
    handler.postDelayed(stallTimerRunnable, stallPendingMillis);
  }

  private final Runnable stallTimerRunnable =
      new Runnable() {
        @Override
        public void run() {
          // Runs 10 s after entering pending; if buffering ended meanwhile, the state is no longer
          // 1 and nothing happens. The first two long periods only count up and return to normal,
          // and the third moves to state 2: counts go 0 to 1, 1 to 2, then the suggestion is sent.
          if (stallState != 1) {
            return;
          }
          if (stallCount < 2) {
            changeStallState(0);
            stallCount++;
          } else if (stallCount == 2) {
            changeStallState(2);
          }
        }
      };

  private void cancelStallTimer() {
    handler.removeCallbacks(stallTimerRunnable);
  }

  /**
   * Starts the timer on entering pending and cancels it on leaving; an unchanged state returns
   * early, so repeated bufferingStart events do not restart the timer.
   */
  private void changeStallState(int newState) {
    int oldState = this.stallState;
    stallState = newState;
    if (oldState == stallState) {
      return;
    }
    if (stallState == 1) {
      startStallTimer();
    } else {
      cancelStallTimer();
    }
    // Reaching state 2 at once resets state and count and asks Dart for Standard, which
    // resolutionEnum2Int sends as 0.
    if (this.stallState == 2) {
      this.stallState = 0;
      stallCount = 0;
      Map<String, Object> event = new HashMap<>();
      event.put("event", "suggestResolution");
      event.put("resolution", resolutionEnum2Int(Resolution.Standard));
      safeSinkSuccess(event);
    }
  }

  /**
   * Only a normal state can become pending; an already pending state keeps its running timer.
   */
  private void loadStall() {
    if (stallState != 0) {
      return;
    }
    changeStallState(1);
  }

  /**
   * Buffering that ends before the timer fires returns to normal without raising stallCount.
   */
  private void loadPlayable() {
    if (stallState != 1) {
      return;
    }
    changeStallState(0);
  }

  private void userManualChangeResolution(Resolution resolution) {
    if (stallState != 0 || stallCount > 0) {
      changeStallState(0);
      stallCount = 0;
    }
  }

  /**
   * Turns engine callbacks into Dart events, then passes each overridden callback except
   * onVideoStatusException on to the configuration, if one exists.
   */
  private class MyVideoEngineListener extends DefaultVideoEngineListener {

    /**
     * Buffer percent received before the duration was known; -1 means none is waiting.
     */
    private int mPendingBufferPercent = -1;

    @Override
    public void onPrepared(TTVideoEngine engine) {
      super.onPrepared(engine);

      sendInitialized();
      // Sends the latest early buffer percent now that the duration is known; a pending 0 fails
      // the > 0 check and is not sent.
      if (mPendingBufferPercent > 0) {
        sendBufferUpdate(mPendingBufferPercent);
        mPendingBufferPercent = -1;
      }

      if (mConfiguration != null) {
        mConfiguration.onPrepared(engine);
      }
    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine engine, int state) {
      super.onPlaybackStateChanged(engine, state);

      Map<String, Object> event = new HashMap<>();
      event.put("event", "playbackState");
      String descriptionString = "error";
      // Set from System.currentTimeMillis() only for the playing state; other states send 0, and
      // every timestamp goes out as a double.
      long nanoTime = 0;
      // 0 停止 1 播放 2 暂停，其余视为错误
      switch (state) {
        case 0:
          descriptionString = "stopped";
          break;
        case 1:
          descriptionString = "playing";
          nanoTime = System.currentTimeMillis();
          // Entering playing also sends preview info when the video model has thumbnail data.
          updatePreviewInfo(engine);
          break;
        case 2:
          descriptionString = "paused";
          break;
        default:
          descriptionString = "error";
          break;
      }
      event.put("state", descriptionString);
      event.put("timestamp", (double) nanoTime);
      safeSinkSuccess(event);

      if (mConfiguration != null) {
        mConfiguration.onPlaybackStateChanged(engine, state);
      }
    }

    private void updatePreviewInfo(TTVideoEngine engine) {
      VideoModel videoModel = engine.getVideoModel();
      if (videoModel == null) {
        return;
      }
      // A null or empty list sends nothing; otherwise only the first entry is sent.
      List<VideoThumbInfo> thumbInfos = videoModel.getThumbInfoList();
      if (thumbInfos == null) {
        return;
      }
      if (thumbInfos.isEmpty()) {
        return;
      }
      Map<String, Object> event = new HashMap<>();
      VideoThumbInfo info = thumbInfos.get(0);
      Map<String, Object> data = new HashMap<>();
      data.put("num", info.mImgNum);
      data.put("uri", info.mUri);
      data.put("url", info.mImgUrl);
      data.put("urls", info.mImgUrlList);
      data.put("x_size", info.mImgXsize);
      data.put("y_size", info.mImgYsize);
      data.put("x_len", info.mImgXlen);
      data.put("y_len", info.mImgYlen);
      data.put("duration", info.mDuration);
      data.put("interval", info.mInterval);
      data.put("fext", info.mFext);
      event.put("event", "updatePreviewInfo");
      event.put("info", data);
      safeSinkSuccess(event);
    }

    @Override
    public void onLoadStateChanged(TTVideoEngine engine, int state) {
      super.onLoadStateChanged(engine, state);

      // Events and stall tracking run only while Dart listens, so without a sink neither happens;
      // the configuration still gets the callback.
      if (getEventSink() != null) {
        switch (state) {
          case 1:
            Map<String, Object> eventEnd = new HashMap<>();
            eventEnd.put("event", "bufferingEnd");
            safeSinkSuccess(eventEnd);

            loadPlayable();
            break;
          case 2:
            Map<String, Object> eventStart = new HashMap<>();
            eventStart.put("event", "bufferingStart");
            safeSinkSuccess(eventStart);

            // Leaves stall tracking alone while a seek is in flight.
            if (!isSeeking) {
              loadStall();
            }
            break;
        }
      }

      if (mConfiguration != null) {
        mConfiguration.onLoadStateChanged(engine, state);
      }
    }

    @Override
    public void onCompletion(TTVideoEngine engine) {
      super.onCompletion(engine);

      Map<String, Object> event = new HashMap<>();
      event.put("event", "completed");
      event.put("isLoop", mIsLoop);
      safeSinkSuccess(event);

      if (mConfiguration != null) {
        mConfiguration.onCompletion(engine);
      }
    }

    @Override
    public void onVideoStatusException(int status) {
      super.onVideoStatusException(status);
    }

    @Override
    public void onBufferingUpdate(TTVideoEngine engine, int percent) {
      super.onBufferingUpdate(engine, percent);

      if (getEventSink() != null) {
        // A duration of 0 is taken to mean not yet prepared; only the latest percent is kept, and
        // onPrepared sends it.
        if (mVideoEngine.getDuration() == 0) {
          // hasn't prepared yet
          mPendingBufferPercent = percent;
        } else {
          mPendingBufferPercent = -1;
          sendBufferUpdate(percent);
        }
      }

      if (mConfiguration != null) {
        mConfiguration.onBufferingUpdate(engine, percent);
      }
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
      super.onVideoSizeChanged(engine, width, height);

      // dispose releases the texture entry, so it is not resized afterwards.
      if (!mIsDisposed) {
        textureEntry.surfaceTexture().setDefaultBufferSize(width, height);
      }
      Map<String, Object> event = new HashMap<>();
      event.put("event", "videoSizeChanged");
      event.put("width", width);
      event.put("height", height);
      safeSinkSuccess(event);

      if (mConfiguration != null) {
        mConfiguration.onVideoSizeChanged(engine, width, height);
      }
    }

    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {
      super.onError(error);

      // Errors reach Dart as a stream error with code "VideoError" and the engine error's string
      // form.
      safeSinkError("VideoError", "Video player had error " + error, null);

      if (mConfiguration != null) {
        mConfiguration.onError(error);
      }
    }

    @Override
    public void onPrepare(TTVideoEngine engine) {
      super.onPrepare(engine);

      if (mConfiguration != null) {
        mConfiguration.onPrepare(engine);
      }
    }

    @Override
    public void onRenderStart(TTVideoEngine engine) {
      super.onRenderStart(engine);

      if (mConfiguration != null) {
        mConfiguration.onRenderStart(engine);
      }
    }

    @Override
    public void onStreamChanged(TTVideoEngine engine, int type) {
      super.onStreamChanged(engine, type);

      if (mConfiguration != null) {
        mConfiguration.onStreamChanged(engine, type);
      }
    }

    /**
     * Turns the percent into one buffered range from 0 to that share of the duration; e.g. 50
     * percent of 60000 gives [[0, 30000]].
     */
    private void sendBufferUpdate(int percent) {
      Map<String, Object> event = new HashMap<>();
      event.put("event", "bufferingUpdate");
      event.put(
          "values",
          Collections.singletonList(
              Arrays.asList(0, percent * mVideoEngine.getDuration() / 100)));
      safeSinkSuccess(event);
    }
  }

  /**
   * Drops data silently while no Dart listener is attached, so engine callbacks may arrive before
   * the stream exists or after it is cancelled.
   */
  private void safeSinkSuccess(Object data) {
    if (getEventSink() == null) {
      return;
    }
    getEventSink().success(data);
  }

  private void safeSinkError(String errorCode, String errorMessage, Object errorDetails) {
    if (getEventSink() == null) {
      return;
    }
    getEventSink().error(errorCode, errorMessage, errorDetails);
  }
}
