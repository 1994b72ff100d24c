/*
 * Bridges a Flutter MethodChannel named "bd_flutter_audio" to one Android MediaPlayer and one
 * MediaRecorder. onMethodCall dispatches each Dart call, and every start method first calls
 * stopAll, so starting anything ends the previous session and emits its stop event. The shared
 * fields recording, playing, path and startTime describe the current session, and stopWithStatus
 * resets them. Events go back over the channel as "play" and "record" JSON strings. A Timer thread
 * samples amplitude and posts this object's run to the UI thread for periodic ticks. Playback can
 * read from, and fill, an AudioCache.
 */
package com.bytedance.flutter.audio;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bd.permission.wapper.Permissions;
import com.bytedance.bd.permission.wapper.PermissionCallback;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.jakewharton.disklrucache.DiskLruCache;
import com.ss.android.socialbase.permission.PermissionUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPlugin implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaRecorder.OnErrorListener,
        MethodChannel.MethodCallHandler, PluginRegistry.RequestPermissionsResultListener,
        Runnable {
    public static ChangeQuickRedirect redirect;

    private final PluginRegistry.Registrar registrar;
    private final MethodChannel channel;

    /**
     * Status codes sent in each event's "status" field; statusEnd (1) is what the periodic timer
     * ticks send, and those events carry no path.
     */
    private final int statusStart = 0;
    private final int statusEnd = 1;
    private final int statusStop = 2;
    private final int statusComplete = 3;
    private final int statusError = 4;

    private MediaRecorder recorder;
    private MediaPlayer player;
    private Timer timer;

    private boolean recording;
    private boolean playing;
    private int amplitude;
    private String path;
    /**
     * Uptime origin of the current session, so currentTime is now minus startTime; -1 while idle.
     */
    private long startTime = -1;

    /**
     * Tick periods in milliseconds from the call's "updatePeriod"; -1 when absent, which disables
     * ticks.
     */
    private long recordUpdatePeriod;
    private long playUpdatePeriod;

    /**
     * Created lazily on the first play call that passes useCache true, and reused afterwards.
     */
    private AudioCache audioCache;

    public AudioPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        this.channel = new MethodChannel(registrar.messenger(), "bd_flutter_audio");
        this.channel.setMethodCallHandler(this);
        // The instance is reachable only through these handler and listener registrations, since
        // register keeps no reference of its own.
        registrar.addRequestPermissionsResultListener(this);
    }

    public static void register(PluginRegistry.Registrar registrar) {
        if (PatchProxy.proxy(new Object[]{registrar}, null, redirect, true, 22487).isSupported) {
            return;
        }

        new AudioPlugin(registrar);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (PatchProxy.proxy(new Object[]{call, result}, this, redirect, false, 22491).isSupported) {
            return;
        }

        // Cases that answer a value call result.success themselves and return; every other case,
        // and any unknown method name, runs its action and then answers null.
        switch (call.method) {
            case "startPlaying":
                startPlaying(call);
                break;
            case "seekAndStartPlaying":
                seekAndStartPlaying(call);
                break;
            case "stop":
                stopWithStatus(statusComplete);
                break;
            case "startRecording":
                startRecording(call);
                break;
            case "isRecording":
                result.success(recording);
                return;
            case "isPlaying":
                result.success(playing);
                return;
            case "cancel":
                stopAll();
                break;
            case "dispose":
                dispose();
                break;
            case "canRecord":
                result.success(checkRecordPermission());
                return;
            case "canPlay":
                result.success(checkWritePermission());
                return;
        }

        result.success(null);
    }

    /**
     * Returns false when no activity is attached. If storage write permission is missing, it fires
     * a request and returns false at once; the callbacks are empty, so Dart learns of a grant only
     * by calling again.
     */
    private boolean checkWritePermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 22492);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        Activity activity = registrar.activity();
        if (activity == null) {
            return false;
        }

        if (!PermissionUtils.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Permissions.with(activity).request(new PermissionCallback() {
                @Override
                public void onGranted(String... strings) {

                }

                @Override
                public void onDenied(String... strings) {

                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        }

        return true;
    }

    /**
     * Returns true only when both microphone and storage write permission are already held;
     * otherwise it behaves like checkWritePermission, requesting both and returning false
     * immediately.
     */
    private boolean checkRecordPermission() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 22484);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        Activity activity = registrar.activity();
        if (activity == null) {
            return false;
        }

        if (!PermissionUtils.hasPermissions(activity, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Permissions.with(activity).request(new PermissionCallback() {
                @Override
                public void onGranted(String... strings) {

                }

                @Override
                public void onDenied(String... strings) {

                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        }

        return true;
    }

    /**
     * Plays from a given offset. Unlike startPlaying it prepares synchronously on the calling
     * thread and then seeks to "seek" milliseconds.
     */
    private void seekAndStartPlaying(MethodCall call) {
        if (PatchProxy.proxy(new Object[]{call}, this, redirect, false, 22495).isSupported) {
            return;
        }

        stopAll();
        path = call.argument("path");
        if (TextUtils.isEmpty(path)) {
            return;
        }

        int position = call.argument("seek");
        // Backdates the origin so reported time includes the offset; with seek 3000 at uptime
        // 10000, startTime is 7000 and an event at uptime 12000 reports currentTime 5000.
        startTime = SystemClock.uptimeMillis() - position;
        Log.v("xxxx", "android xxxxxx playing seek is " + position);

        Integer updatePeriod = call.argument("updatePeriod");
        playUpdatePeriod = updatePeriod != null ? updatePeriod : -1;

        Boolean useCache = call.argument("useCache");
        String cacheKey = call.argument("cacheKey");

        if (audioCache == null && useCache != null && useCache) {
            audioCache = new AudioCache(registrar.context());
        }

        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }

        // Set before the data source so that any failure in the try block reaches
        // stopWithStatus(statusError) with playing true, which sends the error event and resets
        // the player.
        playing = true;

        try {
            // The cache path is used only with useCache true and a non-empty cacheKey; a cache
            // miss plays straight from path and, for http URLs, starts a download so a later call
            // with the same key hits the cache.
            if (useCache != null && useCache && !TextUtils.isEmpty(cacheKey)) {
                DiskLruCache.Snapshot entry = audioCache.getCacheEntry(cacheKey);
                if (entry != null) {
                    InputStream stream = entry.getInputStream(0);
                    try {
                        // Plays the cached file through its descriptor; MediaPlayer allows the
                        // descriptor to be closed once setDataSource returns, so the finally block
                        // closes the stream.
                        player.setDataSource(((FileInputStream) stream).getFD());
                    } finally {
                        stream.close();
                    }
                } else {
                    player.setDataSource(path);
                    if (path.startsWith("http")) {
                        audioCache.download(cacheKey, path);
                    }
                }
            } else {
                player.setDataSource(path);
            }

            player.prepare();
            player.seekTo(position);
        } catch (Exception e) {
            e.printStackTrace();
            stopWithStatus(statusError);
        }
    }

    /**
     * Same source selection as seekAndStartPlaying, but preparation is asynchronous, and
     * onPrepared starts playback, sends statusStart and starts the tick timer.
     */
    private void startPlaying(MethodCall call) {
        if (PatchProxy.proxy(new Object[]{call}, this, redirect, false, 22488).isSupported) {
            return;
        }

        stopAll();
        path = call.argument("path");
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Integer updatePeriod = call.argument("updatePeriod");
        playUpdatePeriod = updatePeriod != null ? updatePeriod : -1;

        Boolean useCache = call.argument("useCache");
        String cacheKey = call.argument("cacheKey");

        if (audioCache == null && useCache != null && useCache) {
            audioCache = new AudioCache(registrar.context());
        }

        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }
        playing = true;

        try {

            if (useCache != null && useCache && !TextUtils.isEmpty(cacheKey)) {
                DiskLruCache.Snapshot entry = audioCache.getCacheEntry(cacheKey);
                if (entry != null) {
                    InputStream stream = entry.getInputStream(0);
                    try {
                        player.setDataSource(((FileInputStream) stream).getFD());
                    } finally {
                        stream.close();
                    }
                } else {
                    player.setDataSource(path);
                    if (path.startsWith("http")) {
                        audioCache.download(cacheKey, path);
                    }
                }
            } else {
                player.setDataSource(path);
            }

            player.prepareAsync();
            // Taken when preparation is requested, not when sound starts, so reported currentTime
            // includes preparation time.
            startTime = SystemClock.uptimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            stopWithStatus(statusError);
        }
    }

    private void startRecording(MethodCall call) {
        if (PatchProxy.proxy(new Object[]{call}, this, redirect, false, 22490).isSupported) {
            return;
        }

        stopAll();

        Integer updatePeriod = call.argument("updatePeriod");
        recordUpdatePeriod = updatePeriod != null ? updatePeriod : -1;

        String dir = call.argument("dir");
        if (TextUtils.isEmpty(dir)) {
            // With no "dir", recordings go to <files dir>/audio, created on first use.
            File folder = new File(registrar.activeContext().getFilesDir().getAbsolutePath()
                    + "/audio");
            if (!folder.exists()) {
                folder.mkdir();
            }
            dir = folder.getAbsolutePath();
        }

        String fileName = call.argument("fileName");
        if (TextUtils.isEmpty(fileName)) {
            fileName = System.currentTimeMillis() + ".mp4";
        }
        // Remembered in path so that start, stop and error events report the output file.
        path = dir + "/" + fileName;

        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setOnErrorListener(this);
        }

        // MediaRecorder requires the audio source before the output format, and the format before
        // the encoder and the other settings; another order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Records stereo AAC at 128,000 bit/s and 44,100 Hz in an MPEG-4 container.
        recorder.setAudioChannels(2);
        recorder.setAudioEncodingBitRate(128000);
        recorder.setAudioSamplingRate(44100);
        recorder.setOutputFile(path);
        // Set before prepare so the catch path's stopWithStatus sends the error event and resets
        // the recorder.
        recording = true;

        try {
            recorder.prepare();
            recorder.start();
            amplitude = 0;
            startTime = SystemClock.uptimeMillis();
            sendRecordEvent(statusStart);
            // The start event goes out before the first tick; with a positive period the first
            // tick follows immediately.
            startTimer(recordUpdatePeriod);
        } catch (Exception e) {
            e.printStackTrace();
            stopWithStatus(statusError);
        }
    }

    private void dispose() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22493).isSupported) {
            return;
        }

        // Stops first so the stop events are sent while player and recorder still exist;
        // afterwards the next start call builds fresh instances.
        stopAll();
        if (player != null) {
            player.release();
        }
        player = null;
        if (recorder != null) {
            recorder.release();
        }
        recorder = null;
    }

    private void stopAll() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22494).isSupported) {
            return;
        }

        stopWithStatus(statusStop);
    }

    /**
     * Ends whichever session is active and reports status to Dart: statusStop from stopAll,
     * statusComplete from "stop" or end of playback, statusError from failures.
     */
    private void stopWithStatus(final int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, redirect, false, 22489).isSupported) {
            return;
        }

        // Cancelling first keeps a tick from arriving after the stop event.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (playing) {
            // The event is sent before stop and before startTime is cleared, so it still carries
            // the duration and the elapsed time.
            sendPlayEvent(status);
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // reset runs even when stop throws, returning the player to idle so the same
                // instance can take a new data source.
                player.reset();
                playing = false;
                startTime = -1;
            }
        }

        // Both flags are checked independently, and each branch clears startTime after its event.
        if (recording) {
            sendRecordEvent(status);
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder.reset();
                recording = false;
                startTime = -1;
            }
        }
    }

    private void startTimer(final long updatePeriod) {
        if (PatchProxy.proxy(new Object[]{new Long(updatePeriod)}, this, redirect, false, 22485).isSupported) {
            return;
        }

        // A period of zero or less, including the default -1, means no ticks. Otherwise the first
        // tick fires immediately and then repeats every updatePeriod ms.
        if (updatePeriod > 0) {
            timer = new Timer();
            // Timer tasks run on the timer's own background thread, not the UI thread.
            timer.schedule(new TimerTask() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void run() {
                    if(PatchProxy.proxy(new Object[0], this, redirect, false, 22478).isSupported) {
                        return ;
                    }

                    if (recording) {
                        // Copies the field once so the null check and getMaxAmplitude use the same
                        // object even if dispose or onError clears recorder meanwhile.
                        MediaRecorder current = recorder;
                        try {
                            if (current != null) {
                                amplitude = current.getMaxAmplitude();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Activity activity = registrar.activity();
                    if (activity != null) {
                        // Hands the event to the UI thread through run; with no activity attached,
                        // the tick is dropped.
                        activity.runOnUiThread(AudioPlugin.this);
                    }
                }
            }, 0, updatePeriod);
        }
    }

    @Override
    public void run() {
        if(PatchProxy.proxy(new Object[0], this, redirect, false, 22479).isSupported) {
            return ;
        }

        // A recording tick takes precedence; a playback tick is sent only when playing.
        if (recording) {
            sendRecordEvent(statusEnd);
        } else {
            if(playing) {
                sendPlayEvent(statusEnd);
            }
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode,
                                              String[] permissions, int[] grantResults) {
        // Reports the result as handled only for request code 0 whose first permission was
        // granted.
        return requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager
                .PERMISSION_GRANTED;
    }

    /**
     * send playing event
     * @param status start play, end play, stop play, complete
     */
    private void sendPlayEvent(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, redirect, false, 22483).isSupported) {
            return;
        }

        long currentTime;
        // With no active origin, the raw value, normally -1, is reported as currentTime.
        if(startTime > 0) {
            currentTime = SystemClock.uptimeMillis() - startTime;
        } else {
            currentTime = startTime;
        }
        Log.v("xxxx","android xxxxx playing currentTime is: " + currentTime + ";startTime is :" + startTime);
        try {
            // org.json drops a key whose value is null, so tick events (statusEnd) have no "path"
            // field at all.
            channel.invokeMethod("play", new JSONObject().put("status", status).put("duration",
                    player.getDuration()).put("path", status == statusEnd ? null :
                    path).put("currentTime", currentTime).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * send recording event
     * @param status start record, end record, stop record, complete
     */
    private void sendRecordEvent(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, redirect, false, 22480).isSupported) {
            return;
        }

        long currentTime;
        if(startTime>0) {
            currentTime = SystemClock.uptimeMillis()-startTime;
        } else {
            currentTime = startTime;
        }
        try {
            // "power" is the latest amplitude sampled by the timer, 0 until the first tick after
            // start.
            channel.invokeMethod("record", new JSONObject().put("power", amplitude)
                    .put("status", status).put("path", status == statusEnd ? null :
                            path).put("currentTime", currentTime).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if(PatchProxy.proxy(new Object[]{mediaPlayer}, this, redirect, false, 22486).isSupported) {
            return;
        }

        // If the session was stopped between prepareAsync and this callback, playing is false and
        // nothing starts.
        if (playing) {
            player.start();
            sendPlayEvent(statusStart);
            startTimer(playUpdatePeriod);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(PatchProxy.proxy(new Object[]{mp}, this, redirect, false, 22482).isSupported) {
            return;
        }

        stopWithStatus(statusComplete);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, redirect, false, 22481);
        if(result.isSupported) {
            return (Boolean) result.result;
        }

        // Reports statusError first; for what == 100 the player is released and nulled, so the
        // next play call builds a new one, and for any other code it is only reset. Returning true
        // marks the error handled, so MediaPlayer does not also call onCompletion.
        stopWithStatus(statusError);
        if (what == 100) {
            player.release();
            player = null;
        } else {
            player.reset();
        }
        return true;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if(PatchProxy.proxy(new Object[]{mr, new Integer(what), new Integer(extra)}, this, redirect, false, 22496).isSupported) {
            return;
        }

        // Same handling for the recorder: report statusError, then release and null it for what ==
        // 100 or reset it otherwise.
        stopWithStatus(statusError);
        if (what == 100) {
            recorder.release();
            recorder = null;
        } else {
            recorder.reset();
        }
    }
}
