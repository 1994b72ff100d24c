/*
 * Serves the Flutter method channel "bd_flutter_audio" for Android playback and microphone
 * recording, using one MediaPlayer and one MediaRecorder. onMethodCall dispatches Dart calls; each
 * start first cancels whatever is active, checks permissions, then prepares the device. Progress
 * returns to Dart as JSON strings through the "play" and "record" channel methods, each carrying
 * one of the status codes below. A Timer thread samples recorder amplitude and hops to the UI
 * thread through run() for periodic UPDATING events, and stop() ends both sessions, cancels the
 * timer and resets the devices for reuse.
 */
package com.bytedance.flutter.bd_flutter_audio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;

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

public class BdFlutterAudioPlugin implements MethodChannel.MethodCallHandler, PluginRegistry.RequestPermissionsResultListener,
        Runnable, MediaRecorder.OnErrorListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    /**
     * Status codes sent as "status" in every play and record event; Dart receives only these
     * integers.
     */
    private final int STARTED = 0;
    private final int UPDATING = 1;
    private final int CANCELED = 2;
    private final int COMPLETED = 3;
    private final int FAILED = 4;
    private final MethodChannel channel;
    private final PluginRegistry.Registrar registrar;
    private MediaPlayer player;
    private MediaRecorder recorder;
    /**
     * Update periods in milliseconds; -1 when the call gave none, which startTimer treats as no
     * updates.
     */
    private long playUpdatePeriod;
    private long recordUpdatePeriod;
    /**
     * Uptime in milliseconds when playback or recording started; the currentTime of each event is
     * measured from it.
     */
    private long startTime;
    private AudioCacher cacher;
    /**
     * Both flags are set before preparing, so stop() also reports and resets a start that fails
     * during preparation.
     */
    private boolean isPlaying, isRecording;
    private String path;
    /**
     * Latest max amplitude sampled by the timer thread and sent with record events; set back to 0
     * on each successful recording start.
     */
    private int power;
    private Timer timer;

    /**
     * Registers this object as both the channel handler and the permission listener; registrar
     * later supplies the activity, the context and the files directory.
     */
    public BdFlutterAudioPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        channel = new MethodChannel(registrar.messenger(), "bd_flutter_audio");
        channel.setMethodCallHandler(this);
        registrar.addRequestPermissionsResultListener(this);
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        new BdFlutterAudioPlugin(registrar);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Query methods reply with their value and return; action methods fall through to a null
        // success, which Dart gets even when the action returned early.
        switch (call.method) {
            case "canPlay":
                result.success(canPlay());
                return;
            case "canRecord":
                result.success(canRecord());
                return;
            case "startPlaying":
                startPlaying(call);
                break;
            case "startRecording":
                startRecording(call);
                break;
            case "stop":
                stop(COMPLETED);
                break;
            case "cancel":
                cancel();
                break;
            case "dispose":
                dispose();
                break;
            case "isPlaying":
                result.success(isPlaying);
                return;
            case "isRecording":
                result.success(isRecording);
                return;
        }
        result.success(null);
    }

    /**
     * When storage write permission is missing this opens the system request and returns false, so
     * the calling action ends and Dart has to call again once the user grants it.
     */
    private boolean canPlay() {
        if (registrar.activity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            registrar.activity().requestPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return false;
        }
        return true;
    }

    /**
     * Both microphone and storage permissions are required; if either is missing, both are
     * requested together under request code 0.
     */
    private boolean canRecord() {
        if (registrar.activity().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED ||
                registrar.activity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
            registrar.activity().requestPermissions(new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            return false;
        }
        return true;
    }

    private void startPlaying(MethodCall call) {
        // Ends any current playback or recording first, sending CANCELED for it.
        cancel();
        if (!canPlay()) {
            return;
        }
        path = call.argument("path");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Integer updatePeriod = call.argument("updatePeriod");
        if (updatePeriod != null) {
            playUpdatePeriod = updatePeriod;
        } else {
            playUpdatePeriod = -1;
        }
        Boolean useCache = call.argument("useCache");
        String cacheKey = call.argument("cacheKey");
        // The cacher is created on the first call with useCache true and kept for later calls.
        if (cacher == null && useCache != null && useCache) {
            cacher = new AudioCacher(registrar.context());
        }
        // The player is reused across calls; stop() resets it to idle so setDataSource can be
        // called again.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }
        isPlaying = true;
        try {
            // The cache is bypassed when useCache is off or no cacheKey is given, and path is
            // played directly.
            if (useCache == null || !useCache || TextUtils.isEmpty(cacheKey)) {
                player.setDataSource(path);
            } else {
                DiskLruCache.Snapshot cache = cacher.getCache(cacheKey);
                if (cache != null) {
                    // The cached value's stream is cast to FileInputStream so its descriptor can
                    // go to the player, and the stream is closed once setDataSource returns.
                    InputStream is = cache.getInputStream(0);
                    try {
                        player.setDataSource(((FileInputStream) is).getFD());
                    } finally {
                        is.close();
                    }
                } else {
                    // On a cache miss path is played now, and an http path is downloaded in the
                    // background so a later call with this key plays from disk.
                    player.setDataSource(path);
                    if (path.startsWith("http")) {
                        cacher.cache(cacheKey, path);
                    }
                }
            }
            // Preparation is asynchronous; playback starts and STARTED is sent only in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // FAILED reaches Dart through stop() because isPlaying is already true.
            stop(FAILED);
        }
    }

    private void startRecording(MethodCall call) {
        cancel();
        if (!canRecord()) {
            return;
        }
        Integer updatePeriod = call.argument("updatePeriod");
        if (updatePeriod != null) {
            recordUpdatePeriod = updatePeriod;
        } else {
            recordUpdatePeriod = -1;
        }
        // The default directory is "audio" under the app's files directory, created when absent;
        // mkdir creates only that last level.
        String dir = call.argument("dir");
        if (TextUtils.isEmpty(dir)) {
            File dir0 = new File(registrar.activeContext().getFilesDir().getAbsolutePath() + "/audio");
            if (!dir0.exists()) {
                dir0.mkdir();
            }
            dir = dir0.getAbsolutePath();
        }
        String fileName = call.argument("fileName");
        if (TextUtils.isEmpty(fileName)) {
            // The default file name is the current time in milliseconds followed by ".mp4".
            fileName = System.currentTimeMillis() + ".mp4";
        }
        path = dir + "/" + fileName;

        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setOnErrorListener(this);
        }
        // MediaRecorder needs source, then output format, then encoder and its settings, then
        // output file, before prepare(); this records stereo AAC at 128000 bit/s and 44100 Hz in
        // MPEG-4.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(2);
        recorder.setAudioEncodingBitRate(128000);
        recorder.setAudioSamplingRate(44100);
        recorder.setOutputFile(path);
        isRecording = true;
        try {
            recorder.prepare();
            recorder.start();
            // power and startTime are reset only after start() succeeds, just before STARTED is
            // sent.
            power = 0;
            startTime = SystemClock.uptimeMillis();
            notifyRecordEvent(STARTED);
            startTimer(recordUpdatePeriod);
        } catch (Exception e) {
            e.printStackTrace();
            stop(FAILED);
        }
    }

    /**
     * Releases both devices and drops them, so the next start builds fresh instances and attaches
     * the listeners again.
     */
    private void dispose() {
        cancel();
        if (player != null) {
            player.release();
        }
        if (recorder != null) {
            recorder.release();
        }
        player = null;
        recorder = null;
    }

    private void cancel() {
        stop(CANCELED);
    }

    /**
     * The timer is cancelled first so no further ticks are scheduled. Each event goes out before
     * the device stops, so duration and path still describe the session, and reset() in finally
     * runs even when stop() throws, leaving the device idle. One call can end playback and
     * recording with the same status.
     */
    private void stop(int status) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (isPlaying) {
            notifyPlayEvent(status);
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                player.reset();
                isPlaying = false;
            }
        }
        if (isRecording) {
            notifyRecordEvent(status);
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder.reset();
                isRecording = false;
            }
        }
    }

    private void startTimer(long period) {
        // A period of zero or less disables updates. Otherwise the first tick fires immediately and
        // then repeats every period milliseconds.
        if (period > 0) {
            // 定期发送事件
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // The amplitude is read on the timer thread, and the local copy keeps a null
                    // check valid if dispose() or an error clears recorder in the meantime.
                    if (isRecording) {
                        MediaRecorder current = recorder;
                        try {
                            if (current != null) {
                                power = current.getMaxAmplitude();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Flutter platform channels must be called on the main thread, so each tick
                    // posts run() to the UI thread.
                    registrar.activity().runOnUiThread(BdFlutterAudioPlugin.this);
                }
            }, 0, period);
        }
    }

    @Override
    public void run() {
        // Recording is checked first, so it takes precedence when both flags are set.
        if (isRecording) {
            notifyRecordEvent(UPDATING);
        } else if (isPlaying) {
            notifyPlayEvent(UPDATING);
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result under request code 0 counts; the grant starts nothing, because the
        // call that asked has already returned false.
        return requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    private void notifyPlayEvent(int status) {
        try {
            // path is null for UPDATING and set for other statuses; currentTime is uptime minus
            // startTime, so a startTime of 10000 and an uptime of 12500 give 2500 ms.
            channel.invokeMethod("play", new JSONObject()
                    .put("status", status)
                    .put("duration", player.getDuration())
                    .put("path", status == UPDATING ? null : path)
                    .put("currentTime", SystemClock.uptimeMillis() - startTime)
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void notifyRecordEvent(int status) {
        try {
            // power is the amplitude from the latest timer sample, or 0 before the first one.
            channel.invokeMethod("record", new JSONObject()
                    .put("power", power)
                    .put("status", status)
                    .put("path", status == UPDATING ? null : path)
                    .put("currentTime", SystemClock.uptimeMillis() - startTime)
                    .toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A cancel during preparation has already cleared isPlaying, so a late prepare does not
        // start playback.
        if (isPlaying) {
            player.start();
            startTime = SystemClock.uptimeMillis();
            notifyPlayEvent(STARTED);
            startTimer(playUpdatePeriod);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A natural end of playback reports COMPLETED and resets the player.
        stop(COMPLETED);
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        stop(FAILED);
        // For what 100 the recorder is released and nulled so the next recording creates a new
        // one; any other error only resets it.
        if (what == 100) {
            recorder.release();
            recorder = null;
        } else {
            recorder.reset();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop(FAILED);
        if (what == 100) {
            player.release();
            player = null;
        } else {
            player.reset();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
