/*
 * Bridges Flutter method calls to native video players, each keyed by its texture id. Attaching to
 * the engine opens the main channel and sets up the cache, the downloader and picture-in-picture.
 * "prepare" builds a player on a single-thread executor and parks its Future in pendingPlayers. A
 * later "create" with that id waits for the Future and moves the player into players, or else
 * builds a player on the spot. Calls carrying a textureId then go to handlePlayerCall. "init", an
 * engine detach and an activity detach for a config change each dispose all players.
 */
package com.alvabex.xg_base_video_player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alvabex.xg_base_video_player.audio.AudioFocusManager;
import com.alvabex.xg_base_video_player.download.DownloadManager;
import com.alvabex.xg_base_video_player.datasource.AssetDataSource;
import com.alvabex.xg_base_video_player.datasource.PlaySource;
import com.alvabex.xg_base_video_player.datasource.DirectUrlDataSource;
import com.alvabex.xg_base_video_player.datasource.LocalDataSource;
import com.alvabex.xg_base_video_player.datasource.VideoIdDataSource;
import com.alvabex.xg_base_video_player.datasource.VideoModelDataSource;
import com.alvabex.xg_base_video_player.picture_in_picture.PiPHost;
import com.alvabex.xg_base_video_player.picture_in_picture.PiPPlugin;
import com.alvabex.xg_base_video_player.util.VideoModelParser;

import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.view.TextureRegistry.SurfaceTextureEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Flutter entry point for the video player. Calls on "alvabex.com/videoPlayer" create, drive and
 * dispose players, each keyed by the id of the Flutter texture it renders into.
 */
public class XgBaseVideoPlayerPlugin implements FlutterPlugin, ActivityAware, MethodCallHandler {

  /**
   * When urlResolver is null, a "toutiao" source with an empty videoId falls through to a
   * VideoIdDataSource instead of resolving a URL.
   */
  public static @Nullable
  VideoUrlResolver urlResolver = null;
  public static @Nullable
  PlayerExtension playerExtension = null;
  /**
   * These hooks are read each time they are used, so a replacement takes effect on the next call.
   * If videoPreloader is null, preload calls reply "10004"; if cacheInitializer is null, cache
   * setup is skipped.
   */
  public static PlayerFactory playerFactory = new DefaultPlayerFactory();
  public static DataSourceFactory dataSourceFactory = new DefaultDataSourceFactory();
  public static VideoPreloader videoPreloader = new DefaultVideoPreloader();
  public static CacheInitializer cacheInitializer = new DefaultCacheInitializer();

  private FlutterPlugin.FlutterPluginBinding flutterBinding;

  private ActivityPluginBinding activityBinding;


  private MethodChannel methodChannel;
  /**
   * With a single thread, background prepares run one at a time in the order they were submitted.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Set to the thread that last called preparePlayerAsync and null before any prepare.
   * createPlayer compares against it to decide whether it may reply through result or register
   * lifecycle observers.
   */
  private Thread playerThread = null;

  /**
   * Holds ready players that receive per-player calls. pendingPlayers holds prepares that "create"
   * has not yet claimed, and both maps use the same texture-id keys.
   */
  private final Map<Long, VideoPlayer> players = new ConcurrentHashMap<>();
  private final Map<Long, Future<VideoPlayer>> pendingPlayers = new ConcurrentHashMap<>();


  private DownloadManager downloadManager;

  private PiPPlugin pictureInPictureController;

  private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

  public XgBaseVideoPlayerPlugin() {

    audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
      @Override
      public void onAudioFocusChange(int focusChange) {
        // Only a permanent focus loss pauses players. Transient losses and ducking leave playback
        // alone.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
          for (VideoPlayer videoPlayer: players.values()) {
            videoPlayer.pause();
          }
        }
      }
    };
  }

  private void initDownloader(Context context, BinaryMessenger messenger) {
    // The guard makes setup run once per attach, and onDetachedFromEngine nulls the manager so a
    // re-attach builds new channels.
    if (downloadManager != null) {
      return;
    }
    EventChannel downloadEvent = new EventChannel(messenger, "alvabex.com/videoPlayer/downloader/event", JSONMethodCodec.INSTANCE);
    MethodChannel downloadMethod = new MethodChannel(messenger, "alvabex.com/videoPlayer/downloader/method", JSONMethodCodec.INSTANCE);
    downloadManager = new DownloadManager(context, downloadEvent, downloadMethod);
  }

  private void initPictureInPicture(BinaryMessenger messenger) {
    if (pictureInPictureController != null) {
      return;
    }
    EventChannel downloadEvent = new EventChannel(messenger, "alvabex.com/videoPlayer/pip/event", JSONMethodCodec.INSTANCE);
    MethodChannel downloadMethod = new MethodChannel(messenger, "alvabex.com/videoPlayer/pip/method", JSONMethodCodec.INSTANCE);
    // The host reads the bindings only when PiPPlugin calls it, so getActivity needs an attached
    // activity. getPlaySource returns null for ids that are still pending or already disposed.
    pictureInPictureController = new PiPPlugin(new PiPHost() {
      @Override
      public Activity getActivity() {
        return activityBinding.getActivity();
      }

      @Override
      public Context getContext() {
        return flutterBinding.getApplicationContext();
      }

      @Override
      public PlaySource getPlaySource(long playerId) {
        VideoPlayer videoPlayer = players.get(playerId);
        if (videoPlayer == null) {
          return null;
        }
        return videoPlayer.playSource;
      }
    }, downloadEvent, downloadMethod);
  }

  private void initCache(Context context) {
    if (cacheInitializer != null) {
      cacheInitializer.initCache(context);
    }
  }


  /**
   * Ready players are disposed first. A pending prepare that has finished has its player disposed;
   * one still running is cancelled with interrupt. Exceptions from a finished Future are only
   * logged.
   */
  private void releaseAll() {
    for (VideoPlayer player : players.values()) {
      player.dispose();
    }
    players.clear();
    for (Future<VideoPlayer> future : pendingPlayers.values()) {
      if (future.isDone()) {
        try {
          VideoPlayer videoPlayer = future.get();
          videoPlayer.dispose();
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        future.cancel(true);
      }

    }
    pendingPlayers.clear();
  }

  private boolean isBoeEnabled(MethodCall call) {
    if (call.hasArgument("enableBOE")) {
      // An enableBOE argument that is present is unboxed as a Boolean; one that is absent counts
      // as false.
      return call.argument("enableBOE");
    } else {
      return false;
    }
  }

  /**
   * Maps the Dart "type" to a PlaySource. An unknown type returns null, which createPlayer reports
   * as "cannot create playSource".
   */
  private PlaySource createPlaySource(String type, MethodCall call, Result result) {
    switch (type) {
      case "asset":
        String key;
        // When a package is given, the asset path is looked up among that package's assets.
        if (call.argument("package") != null) {
          key = flutterBinding.getFlutterAssets().getAssetFilePathByName(call.argument("asset"), call.argument("package"));
        } else {
          key = flutterBinding.getFlutterAssets().getAssetFilePathByName(call.argument("asset"));
        }
        return new AssetDataSource(key);
      case "videoId":
        String videoId = call.argument("videoId");
        String authToken = call.argument("authToken");
        boolean isBoe = isBoeEnabled(call);
        return new VideoIdDataSource(videoId, authToken, isBoe);
      case "network":
        return new DirectUrlDataSource(new String[]{call.argument("uri")});
      case "file":
        return new LocalDataSource(call.argument("uri"));
      case "videoModel":
        try {
          // A dictValue map takes priority over stringValue. A parse failure replies "10002", and
          // a missing or empty model replies "10001". Either reply is sent only on the calling
          // thread, and both paths return null.
          Map<String, Object> videoModel = call.argument("dictValue");
          if (videoModel != null) {
            return new VideoModelDataSource(videoModel);
          } else {
            String stringValue = call.argument("stringValue");
            if (!TextUtils.isEmpty(stringValue)) {
              return new VideoModelDataSource(stringValue);
            }
          }
        } catch (Throwable e) {
          if (playerThread == null || Thread.currentThread() == playerThread) {
            result.error("10002", "初始化 VideoModelPlaySource 失败", e);
          }
          return null;
        }
        if (playerThread == null || Thread.currentThread() == playerThread) {
          result.error("10001", "缺少 VideoModel 数据", null);
        }
        return null;
      case "toutiao":
        videoId = call.argument("videoId");
        // For example, with an empty videoId and a resolver set, the resolver picks one URL from
        // urls and uri. With videoId "abc", the resolver is skipped even if it is set.
        if (TextUtils.isEmpty(videoId) && urlResolver != null) {
          List<String> urls = call.argument("urls");
          String url = urlResolver.resolve(urls, call.argument("uri"));
          return new DirectUrlDataSource(new String[]{url});
        } else {
          boolean enableBoe = isBoeEnabled(call);
          return new VideoIdDataSource(videoId, null, enableBoe);//鉴权 token 为空
        }
    }
    return null;
  }

  private VideoPlayer createPlayer(SurfaceTextureEntry textureEntry, MethodCall call, Result result) {
    // Each player gets its own event channel whose name ends with the texture id, for example
    // "alvabex.com/videoPlayer/videoEvents7" for id 7.
    EventChannel eventChannel = new EventChannel(flutterBinding.getBinaryMessenger(), "alvabex.com/videoPlayer/videoEvents" + textureEntry.id());

    String type = call.argument("type");
    if (type == null) {
      // Reports errors through result unless running on the prepare executor. In a background
      // prepare, the failure shows up later in "create" as a null future value and a player built
      // there.
      if (playerThread == null || Thread.currentThread() == playerThread) {
        result.error("no_type", "video_player plugin requires a type", null);
      }
      return null;
    }
    // The destroy observer is added only on the prepare caller's thread. For a background prepare,
    // "create" adds it once it claims the player.
    if (Thread.currentThread() == playerThread) {
      registerDisposeObserver(textureEntry.id());
    }

    PlaySource playSource = createPlaySource(type, call, result);

    if (playSource == null) {
      // A videoModel source has already replied with its own error.
      if ((playerThread == null || Thread.currentThread() == playerThread) && !"videoModel".equals(type)) {
        result.error("no_type", "cannot create playSource", null);
      }
      return null;
    }

    String tag = call.argument("tag");

    // activityBinding is read here even when this runs on the executor, so an activity must be
    // attached while the player is built.
    return new VideoPlayer(activityBinding.getActivity(), eventChannel, textureEntry, playSource, tag);
  }

  private long preparePlayerAsync(final MethodCall call, final Result result) {
    // The texture is created on the calling thread before the task is submitted, so its id can be
    // returned at once while the player is still being built.
    final SurfaceTextureEntry textureEntry = createTextureEntry();
    playerThread = Thread.currentThread();
    if (textureEntry != null) {
      final SurfaceTextureEntry entry = textureEntry;
      // The task runs off playerThread, so createPlayer never replies through the captured result.
      // A failure appears only as a null or failed Future when "create" claims it.
      Future<VideoPlayer> future = executor.submit(new Callable<VideoPlayer>() {
        @Override
        public VideoPlayer call() throws Exception {
          return doCreatePlayer();
        }

        public VideoPlayer doCreatePlayer() throws Exception {
          return createPlayer(entry, call, result);
        }
      });
      // The entry is keyed by texture id so that "create" with the same id can find and claim it.
      pendingPlayers.put(textureEntry.id(), future);

      return textureEntry.id();
    } else {
      // A -1 makes "prepare" reply with an error instead of an id.
      return -1;
    }
  }

  private SurfaceTextureEntry createTextureEntry() {
    return flutterBinding.getTextureRegistry().createSurfaceTexture();
  }

  private void registerDisposeObserver(long textureId) {
    // Only activities that are LifecycleOwners get the destroy hook; with other activities,
    // dispose must come from Dart.
    if (activityBinding.getActivity() instanceof LifecycleOwner) {
      LifecycleOwner lifecycleOwner = (LifecycleOwner) activityBinding.getActivity();
      PlayerDisposeObserver observer = new PlayerDisposeObserver(lifecycleOwner.getLifecycle(), textureId, players);
      lifecycleOwner.getLifecycle().addObserver(observer);
    }
  }

  @Override
  public void onMethodCall(@NonNull final MethodCall call, @NonNull final Result result) {
    switch (call.method) {
      case "init":
        // All players from an earlier session are cleared before new ones are made.
        releaseAll();
        result.success(null);
        break;
      case "httpDns":
        // The whole argument is used as the DNS host string. A non-empty host also makes HTTP DNS
        // take priority.
        String dns = call.arguments.toString();
        if (!TextUtils.isEmpty(dns)) {
          TTVideoEngine.setTTDNSServerHost(dns);
          TTVideoEngine.setHTTPDNSFirst(true);
        }
        result.success(null);
        break;
      case "prepare": {
        // Replies at once with the texture id. Failures in the background build only show up when
        // "create" claims this id.
        long textureId = preparePlayerAsync(call, result);
        if (textureId != -1) {
          Map<String, Object> reply = new LinkedHashMap<>();
          reply.put("textureId", textureId);
          result.success(reply);
        } else {
          result.error("no_type", "cannot prepare player in separate thread.", null);
        }
        return;
      }
      case "create": {
        Integer preTextureId = call.argument("textureId");
        long id = -1;
        VideoPlayer player = null;
        // An absent id or -1 skips the lookup and builds a new player below.
        if (preTextureId != null && preTextureId != -1) {
          Long item = new Long(preTextureId);
          if (pendingPlayers.containsKey(item)) {
            Future<VideoPlayer> future = pendingPlayers.get(item);
            try {
              if (future != null) {
                // This blocks until the background build ends. The entry is removed in finally
                // whatever the outcome, so a failed prepare falls through to a fresh build with a
                // new texture.
                player = future.get();
              }
              if (player != null) {
                players.put((long) preTextureId, player);
                id = preTextureId;
                registerDisposeObserver(id);
              }
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
              pendingPlayers.remove(item);
            }
          } else if (players.containsKey(item)) {
            id = item;
            player = players.get(item);
          }
        }
        // The fallback build runs on the calling thread, where createPlayer sends its own error
        // reply when it fails.
        if (player == null) {
          SurfaceTextureEntry textureEntry = createTextureEntry();
          player = createPlayer(textureEntry, call, result);
          if (player != null) {
            id = textureEntry.id();
            players.put(id, player);
          } else {
            // The texture is released because no player will ever render into it.
            textureEntry.release();
            // createPlayer has already replied with the error on this thread.
            return;
          }
        }

        if (id == -1 || player == null) {
          result.error("no_type", "create player failed.", null);
        } else {
          Map<String, Object> reply = new HashMap<>();
          reply.put("textureId", id);
          // isSystemPlayer tells Dart which backend the player ended up on.
          reply.put("isSystemPlayer", player.isSystemPlayer());
          result.success(reply);
        }
        return;
      }
      case "cancelPreloadByVideoIdAndUrls":
        String videoId;
        if (videoPreloader != null) {
          videoId = call.argument("videoId");
          ArrayList<String> urls = call.argument("urls");
          Integer resolution = call.argument("resolution");
          if (resolution == null) {
            // A missing resolution defaults to 2 here, in the other preload calls and in
            // configResolution.
            resolution = 2;
          }
          // The urls list is turned into an array, and a null list is passed on as null.
          videoPreloader.cancelPreloadByVideoIdAndUrls(videoId, urls == null ? null : urls.toArray(new String[0]), resolution);
        } else {
          result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
          return;
        }
        result.success(null);
        break;
      case "preloadByVideoIdAndUrls":
        if (videoPreloader != null) {
          videoId = call.argument("videoId");
          Integer resolution = call.argument("resolution");
          Integer preloadSize = call.argument("preloadSize");
          Boolean isH265 = call.argument("isH265");
          ArrayList<String> urls = call.argument("urls");
          if (resolution == null) {
            resolution = 2;
          }
          // A missing preloadSize becomes 0 and a missing isH265 becomes false before the
          // preloader is called.
          if (preloadSize == null) {
            preloadSize = 0;
          }
          if (isH265 == null) {
            isH265 = false;
          }
          videoPreloader.preloadByVideoIdAndUrls(videoId, urls == null ? null : urls.toArray(new String[0]), resolution, preloadSize, isH265);
        } else {
          result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
          return;
        }
        result.success(null);
        break;
      case "preloadByVideoModel":
        if (videoPreloader != null) {
          Map<String, Object> videoModelValue = call.argument("videoModel");
          try {
            // Parse failures and preloader exceptions both reply "10003" and return before the
            // success reply.
            VideoModel videoModel = VideoModelParser.fromMap(videoModelValue);
            Map<String, String> params = call.argument("params");
            Integer resolution = call.argument("resolution");
            Integer preloadSize = call.argument("preloadSize");
            if (resolution == null) {
              resolution = 2;
            }
            if (preloadSize == null) {
              preloadSize = 0;
            }
            videoPreloader.preloadByVideoModel(videoModel, resolution, preloadSize, params);
          } catch (Throwable throwable) {
            result.error("10003", "预加载初始化 VideoModel 失败", throwable);
            return;
          }
        } else {
          result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
          return;
        }
        result.success(null);
        break;
      case "cancelPreloadByVideoModel":
        if (videoPreloader != null) {
          Map<String, Object> videoModelValue = call.argument("videoModel");
          try {
            // Any failure in parsing or cancelling replies "10005" instead of success.
            VideoModel videoModel = VideoModelParser.fromMap(videoModelValue);
            Integer resolution = call.argument("resolution");
            if (resolution == null) {
              resolution = 2;
            }
            videoPreloader.cancelPreloadByVideoModel(videoModel, resolution);
          } catch (Throwable throwable) {
            result.error("10005", "取消预加载初始化 VideoModel 失败", throwable);
            return;
          }
        } else {
          result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
          return;
        }
        result.success(null);
        break;
      default: {
        // Every other method needs a numeric textureId. An unknown id replies success with null
        // instead of an error, which covers calls that arrive after dispose.
        long textureId = ((Number) call.argument("textureId")).longValue();
        VideoPlayer player = players.get(textureId);
        if (player == null) {
          result.success(null);
          return;
        }
        handlePlayerCall(call, result, textureId, player);
      }
    }
  }

  private void handlePlayerCall(final MethodCall call, final Result result, long textureId, final VideoPlayer player) {
    switch (call.method) {
      case "setLooping":
        player.setLooping((Boolean) call.argument("looping"));
        result.success(null);
        break;
      case "setVolume":
        player.setVolume((double) call.argument("volume"));
        result.success(null);
        break;
      case "setRadioModeEnabled":
        // A missing enabled value is treated as false.
        boolean enabled = call.argument("enabled") == null ? false : (Boolean) call.argument("enabled");
        player.setRadioModeEnabled(enabled);
        result.success(null);
        break;
      case "setSoundEffectEnabled":
        Boolean aeEnabled = call.argument("enabled");
        Double aePReGain = call.argument("aePReGain");
        Double aeThreshold = call.argument("aeThreshold");
        Double aeRatio = call.argument("aeRatio");
        Double aePreDelay = call.argument("aePReDelay");
        // Each missing sound-effect argument takes the default written here, and the Doubles are
        // narrowed to float.
        player.setSoundEffectEnabled(aeEnabled == null ? false : aeEnabled,
                aePReGain == null ? 0.25f : aePReGain.floatValue(),
                aeThreshold == null ? -18.0f : aeThreshold.floatValue(),
                aeRatio == null ? 8f : aeRatio.floatValue(),
                aePreDelay == null ? 0.007f : aePreDelay.floatValue());
        result.success(null);
        break;
      case "getWatchedDuration":
        result.success(player.getWatchedDuration());
        break;
      case "configResolution":
        Integer resolution = call.argument("resolution");
        if (resolution == null) {
          resolution = 2;
        }
        player.configResolution(resolution);
        result.success(null);
        break;
      case "setCacheEnabled":
        boolean cacheEnabled = call.argument("enabled") == null ? false : (Boolean) call.argument("enabled");
        player.setCacheEnabled(cacheEnabled);
        result.success(null);
        break;
      case "play":
        player.play();
        // The reply is the wall-clock time in milliseconds, as a double, at which play was issued.
        result.success((double) System.currentTimeMillis());
        break;
      case "playWithStartTime": {
        int seekTo = ((Number) call.argument("location")).intValue();
        player.playWithStartTime(seekTo);
        result.success(null);
      }
      break;
      case "pause":
        player.pause();
        result.success(null);
        break;
      case "position":
        result.success(player.getPosition());
        break;
      case "seekTo": {
        int seekTo = ((Number) call.argument("location")).intValue();
        // The reply waits until the engine reports that the seek finished, carrying its completed
        // flag.
        player.seekTo(seekTo, new SeekCompletionListener() {
          @Override
          public void onCompletion(boolean completed) {
            result.success(completed);
          }
        });
      }
      break;
      case "setSpeed": {
        Double speed = call.argument("speed");
        // A missing, zero or negative speed is rejected without touching the player.
        if (speed != null && speed > 0) {
          player.setSpeed(speed.floatValue());
          result.success(null);
        } else {
          result.error("params error", "Speed must be larger than 0", null);
        }
      }
      break;
      case "setMute": {
        Boolean mute = call.argument("mute");
        // A missing mute value leaves the player as it is, but the call still succeeds.
        if (mute != null) {
          player.setIsMute(mute);
        }
        result.success(null);
      }
      break;
      case "setBufferingTimeout":
        Integer bufferingTimeout = call.argument("timeout");
        // A missing timeout is passed as 0.
        player.setBufferingTimeout(bufferingTimeout == null ? 0: bufferingTimeout);
        result.success(null);
        break;
      case "dispose":
        player.dispose();
        // After removal the id is unknown, so later calls for it get a null success from
        // onMethodCall.
        players.remove(textureId);
        result.success(null);
        break;
      default:
        result.notImplemented();
        break;
    }
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    // The binding is stored first because the picture-in-picture host and createPlayer read it
    // later.
    flutterBinding = binding;

    methodChannel = new MethodChannel(binding.getBinaryMessenger(), "alvabex.com/videoPlayer");
    methodChannel.setMethodCallHandler(this);
    AudioFocusManager.getInstance().addListener(audioFocusChangeListener);

    Context context = binding.getApplicationContext();
    initCache(context);
    initDownloader(context, binding.getBinaryMessenger());
    initPictureInPicture(binding.getBinaryMessenger());


  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // The handler is detached before teardown so no new call reaches players that are being
    // released.
    methodChannel.setMethodCallHandler(null);
    AudioFocusManager.getInstance().removeListener(audioFocusChangeListener);
    if (pictureInPictureController != null) {
      pictureInPictureController.release();
    }
    // Nulling these lets the init guards build fresh instances on the next attach.
    flutterBinding = null;
    downloadManager = null;
    pictureInPictureController = null;
    releaseAll();
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    activityBinding = binding;
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    activityBinding = null;
    // Players are disposed on a config change because they were built with the old activity.
    // Reattaching does not recreate them.
    releaseAll();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    activityBinding = binding;
  }

  @Override
  public void onDetachedFromActivity() {
    // Unlike a config-change detach, a full activity detach leaves the players alive until the
    // engine detaches or "init" is called.
    activityBinding = null;
  }

  /**
   * Asks Flutter to dispose the player with this id when the activity is destroyed. It
   * unregisters itself first so it fires at most once. The map entry is left in place.
   */
  private static class PlayerDisposeObserver implements LifecycleObserver {
    @NonNull
    Lifecycle lifecycle;
    long playerId;
    Map<Long, VideoPlayer> players;

    PlayerDisposeObserver(@NonNull Lifecycle lifecycle, long playerId, Map<Long, VideoPlayer> players) {
      this.lifecycle = lifecycle;
      this.playerId = playerId;
      this.players = players;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
      lifecycle.removeObserver(this);
      VideoPlayer player = players.get(playerId);
      if (player != null) {
        player.onActivityDestroyed();
      }
    }
  }
}
