// Stand-in for the TTVideoEngine player SDK (an engine/renderer): keeps a player's state and timeline, decodes and draws nothing.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.IVideoModel;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.utils.Error;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One player. Its duration and size come from the source's metadata (MediaMetadataRetriever) or
 * from the video model; its position runs with the clock while playing, and the listener hears
 * prepare, size, state changes, completion and errors on the thread that calls play.
 */
public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;

    private static final Map<Integer, String> stringValues = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> intValues = new ConcurrentHashMap<>();
    private static final Map<String, Long> preloadTasks = new ConcurrentHashMap<>();
    private static volatile DataLoaderListener dataLoaderListener;
    private static volatile boolean dataLoaderRunning;
    private static volatile String dnsServerHost;
    private static volatile boolean httpDnsFirst;
    private static volatile String boeSuffix;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> intOptions = new HashMap<>();
    private final Map<Integer, Float> floatOptions = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    /**
     * This stub never calls onBufferingUpdate, onLoadStateChanged, onStreamChanged or
     * onVideoStatusException, while the SDK reports buffering and load state during playback.
     */
    private VideoEngineListener listener;
    private VideoEngineInfoListener infoListener;
    private Surface surface;

    private String localUrl;
    private String[] directUrls;
    private String dataLoaderKey;
    private FileDescriptor fd;
    private long fdOffset;
    private long fdLength;
    private DataSource dataSource;
    private String videoId;
    private int playApiVersion;
    private IVideoModel videoModel;

    private boolean prepared;
    private boolean released;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int duration;
    private int width;
    private int height;
    private int startTime;
    private long basePosition;
    private long playStartedAt;
    private long watched;
    private boolean looping;
    private boolean muted;
    private float speed = 1f;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private Resolution resolution = Resolution.Undefine;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    /** type 0 is the engine's own player, 1 the system one. */
    public TTVideoEngine(Context context, int type) {
        this.context = context;
    }

    // Engine-wide settings and the data loader (cache and preloads).

    public static void setTTDNSServerHost(String host) {
        dnsServerHost = host;
    }

    public static void setHTTPDNSFirst(boolean first) {
        httpDnsFirst = first;
    }

    public static void configBoeSuffix(String suffix) {
        boeSuffix = suffix;
    }

    public static void setStringValue(int key, String value) {
        stringValues.put(key, value);
    }

    public static void setIntValue(int key, int value) {
        intValues.put(key, value);
    }

    public static void setDataLoaderListener(DataLoaderListener listener) {
        dataLoaderListener = listener;
    }

    public static boolean dataLoaderIsRunning() {
        return dataLoaderRunning;
    }

    /** Needs the cache folder (string value 0). */
    public static void startDataLoader(Context context) throws Exception {
        if (stringValues.get(0) == null) {
            throw new IllegalStateException("data loader needs a cache folder");
        }
        dataLoaderRunning = true;
    }

    /** Keeps a preload of the first preloadSize bytes of key's media; a later play of key is told what it hit. */
    public static void addPreloadTask(String key, Resolution resolution, long preloadSize) {
        if (key == null) {
            return;
        }
        preloadTasks.put(key, preloadSize);
        notifyDataLoader(key, DataLoaderListener.TASK_ADDED);
    }

    public static void cancelPreloadTask(String key) {
        if (key != null && preloadTasks.remove(key) != null) {
            notifyDataLoader(key, DataLoaderListener.TASK_CANCELED);
        }
    }

    private static void notifyDataLoader(String key, int what) {
        DataLoaderListener current = dataLoaderListener;
        if (current != null) {
            current.onNotify(key, what);
        }
    }

    // Listeners, surface and options.

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setVideoEngineInfoListener(VideoEngineInfoListener listener) {
        infoListener = listener;
    }

    /** Speed samples come from downloads; this engine downloads nothing, so none come. */
    public void setTestSpeedEnable(int enable, TestNetSpeedListener listener) {
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    public void setFloatOption(int key, float value) {
        floatOptions.put(key, value);
    }

    public void setCustomHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * The auth argument is ignored in this stub.
     */
    public void setPlayAPIVersion(int version, String auth) {
        playApiVersion = version;
    }

    // Sources.

    public void setLocalURL(String url) {
        localUrl = url;
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) {
        this.fd = fd;
        fdOffset = offset;
        fdLength = length;
    }

    public void setDirectUrlUseDataLoader(String[] urls, String key) {
        directUrls = urls;
        dataLoaderKey = key;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setVideoID(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoModel(IVideoModel model) {
        videoModel = model;
    }

    public VideoModel getVideoModel() {
        return videoModel instanceof VideoModel ? (VideoModel) videoModel : null;
    }

    // Playback.

    public void play() {
        if (released || playbackState == PLAYBACK_STATE_PLAYING) {
            return;
        }
        boolean firstFrame = !prepared;
        if (!prepared && !prepare()) {
            return;
        }
        if (playbackState == PLAYBACK_STATE_STOPPED) {
            basePosition = Math.min(startTime, duration);
            startTime = 0;
        }
        startClock();
        changeState(PLAYBACK_STATE_PLAYING);
        // Here onRenderStart fires at once on the first play, because nothing is rendered, while
        // the SDK calls it after the first frame is drawn.
        if (firstFrame && listener != null) {
            listener.onRenderStart(this);
        }
    }

    public void pause() {
        if (playbackState != PLAYBACK_STATE_PLAYING) {
            return;
        }
        stopClock();
        changeState(PLAYBACK_STATE_PAUSED);
    }

    public void stop() {
        if (playbackState == PLAYBACK_STATE_STOPPED) {
            return;
        }
        stopClock();
        basePosition = 0;
        changeState(PLAYBACK_STATE_STOPPED);
    }

    /** The position (ms) where the next play from the stopped state begins. */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void seekTo(int msec, SeekCompletionListener seekListener) {
        if (!prepared || released) {
            seekListener.onCompletion(false);
            return;
        }
        boolean playing = playbackState == PLAYBACK_STATE_PLAYING;
        if (playing) {
            stopClock();
        }
        basePosition = Math.max(0, Math.min(msec, duration));
        if (playing) {
            startClock();
        }
        // This stub completes the seek synchronously on the caller's thread, while the SDK reports
        // it after the seek is done.
        seekListener.onCompletion(true);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setPlaybackParams(PlaybackParams params) {
        boolean playing = playbackState == PLAYBACK_STATE_PLAYING;
        if (playing) {
            stopClock();
        }
        speed = params.getSpeed();
        if (playing) {
            startClock();
        }
    }

    /**
     * Mute and volume are only stored in this stub, which plays no audio, while the SDK applies
     * them to its output.
     */
    public void setIsMute(boolean muted) {
        this.muted = muted;
    }

    public float getMaxVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null ? 1f : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    /**
     * Stored only in this stub, which never switches streams, while the SDK selects the stream
     * that matches the resolution.
     */
    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getCurrentPlaybackTime() {
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            long position = basePosition + (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
            return (int) Math.min(position, duration);
        }
        return (int) basePosition;
    }

    public int getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    /** Milliseconds of wall time spent playing. */
    public int getWatchedDuration() {
        long current = playbackState == PLAYBACK_STATE_PLAYING ? SystemClock.uptimeMillis() - playStartedAt : 0;
        return (int) (watched + current);
    }

    /**
     * Always false in this stub, whatever type the constructor was given.
     */
    public boolean isSystemPlayer() {
        return false;
    }

    /** Ends the play: the play log gets one event for it. */
    public void releaseAsync() {
        if (released) {
            return;
        }
        int watchedMs = getWatchedDuration();
        stopClock();
        released = true;
        playbackState = PLAYBACK_STATE_STOPPED;
        surface = null;
        if (!prepared) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("vid", playKey());
            event.put("duration", duration);
            event.put("watch_duration", watchedMs);
            VideoEventManager.instance.addEvent(event);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // Internals.

    private boolean prepare() {
        if (listener != null) {
            listener.onPrepare(this);
        }
        String failure = readMetadata();
        if (failure != null) {
            playbackState = PLAYBACK_STATE_ERROR;
            if (listener != null) {
                listener.onError(new Error("kTTVideoErrorDomainOwnPlayer", -499988, failure));
                listener.onPlaybackStateChanged(this, PLAYBACK_STATE_ERROR);
            }
            return false;
        }
        prepared = true;
        Long preloaded = playKey() == null ? null : preloadTasks.get(playKey());
        if (preloaded != null && infoListener != null) {
            infoListener.onVideoEngineInfos(new VideoEngineInfos("mdlhitcachesize", playKey(), preloaded));
        }
        if (listener != null) {
            listener.onPrepared(this);
            listener.onVideoSizeChanged(this, width, height);
        }
        return true;
    }

    /** Null when the duration is known, else why not. */
    private String readMetadata() {
        if (videoModel instanceof VideoModel && ((VideoModel) videoModel).getVideoRef() != null) {
            VideoRef ref = ((VideoModel) videoModel).getVideoRef();
            duration = (int) (ref.mVideoDuration * 1000);
            width = ref.mVideoWidth;
            height = ref.mVideoHeight;
            return duration > 0 ? null : "video model without duration";
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (fd != null) {
                retriever.setDataSource(fd, fdOffset, fdLength);
            } else if (localUrl != null) {
                retriever.setDataSource(localUrl);
            } else if (directUrls != null && directUrls.length > 0) {
                retriever.setDataSource(directUrls[0], headers);
            } else if (videoId != null) {
                Map<String, String> queries = new HashMap<>();
                queries.put("video_id", videoId);
                String api = dataSource == null ? null : dataSource.apiForFetcher(queries, playApiVersion);
                return "no play-info service for video " + videoId + " at " + api;
            } else {
                return "no data source";
            }
            String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationText == null) {
                return "unreadable media";
            }
            duration = Integer.parseInt(durationText);
            width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return null;
        } catch (RuntimeException e) {
            return "unreadable media: " + e.getMessage();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing to free.
            }
        }
    }

    private static int parseInt(String text) {
        return text == null ? 0 : Integer.parseInt(text);
    }

    private String playKey() {
        if (dataLoaderKey != null) {
            return dataLoaderKey;
        }
        if (videoId != null) {
            return videoId;
        }
        return videoModel != null ? videoModel.getVideoRefStr(VideoRef.VALUE_VIDEO_REF_VIDEO_ID) : null;
    }

    private void startClock() {
        playStartedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, (long) (Math.max(0, duration - basePosition) / speed));
    }

    private void stopClock() {
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            long now = SystemClock.uptimeMillis();
            basePosition = getCurrentPlaybackTime();
            watched += now - playStartedAt;
            playStartedAt = now;
        }
        handler.removeCallbacks(completion);
    }

    private void onReachedEnd() {
        if (released || playbackState != PLAYBACK_STATE_PLAYING) {
            return;
        }
        stopClock();
        basePosition = duration;
        if (listener != null) {
            listener.onCompletion(this);
        }
        if (looping) {
            basePosition = 0;
            startClock();
        } else {
            changeState(PLAYBACK_STATE_STOPPED);
        }
    }

    private void changeState(int state) {
        playbackState = state;
        if (listener != null) {
            listener.onPlaybackStateChanged(this, state);
        }
    }
}
