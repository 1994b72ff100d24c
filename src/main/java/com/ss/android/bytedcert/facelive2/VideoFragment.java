/*
 * Shows a preview of the recorded video from the current session and lets the user play, pause and
 * seek it, then upload it or go back to recording. initData looks up the flow controller by the
 * "flow_id" argument, and initViews depends on it for the video path, the theme flag and, later,
 * the upload parameters, so initData must run first. The MediaPlayer listeners, the one-second
 * progress tick in handleMsg and the click handlers all share the same state: the playing flag,
 * the prepared player, the position and the duration. Results go back through the host activity,
 * which is cast to VideoUploadCallback.
 */
package com.ss.android.bytedcert.facelive2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.callback.CertCallbacks;
import com.ss.android.bytedcert.activities.VideoUploadCallback;
import com.ss.android.bytedcert.dialog.CertDialog;
import com.ss.android.bytedcert.facelive.FaceLiveController;
import com.ss.android.bytedcert.fragment.base.BaseCertFragment;
import com.ss.android.bytedcert.cvlibrary.FaceVerify;
import com.ss.android.bytedcert.cvlibrary.StillLiveness;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.model.CertParams;
import com.ss.android.bytedcert.net.CertUploadApi;
import com.ss.android.bytedcert.net.NetResponse;
import com.ss.android.bytedcert.utils.FileUtils2;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.thread.BcThread;

import java.util.HashMap;
import java.util.Map;

public class VideoFragment extends BaseCertFragment implements View.OnClickListener, WeakHandler.IHandler{
    /**
     * Every method first offers its arguments to PatchProxy.proxy with this redirect. When the
     * result is marked supported, the method returns right away, with the proxy's result where it
     * has one, and skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private VideoView videoView;
    private ImageView playIcon;
    private ImageView backIcon;
    private ImageView coverImage;
    private TextView currentTimeText, durationText;
    private LinearLayout controlPanel;
    private SeekBar seekBar;
    private Button submitButton, retakeButton;
    private ConstraintLayout topBar, bottomBar;
    private  TextView titleText;

    private ImageView stepIconOne, stepIconTwo, stepIconThree;
    private TextView stepTextOne, stepTextTwo, stepTextThree;

    private ViewGroup playArea;
    private TextView  hintText;

    private final String TAG = VideoFragment.class.getSimpleName();
    /**
     * Looked up in initData. It supplies the session's video path, the isOptimized theme flag, the
     * flow model used for the upload, and the extra request parameters.
     */
    private FaceLiveController certFlow;

    Resources resources;
    MediaMetadataRetriever retriever;
    /**
     * Taken once in initViews. It is shown again as the cover on completion and on resume, so it
     * must stay alive for as long as the view does.
     */
    Bitmap firstFrame;
    /**
     * Null until onPrepared hands over the player. The seek listener and the progress tick both
     * check for null before using it.
     */
    private MediaPlayer mediaPlayer;

    private CertManager certManager;
    private FaceVerify faceVerifier = null;
    private StillLiveness livenessChecker = null;
    /**
     * Bound to the main looper, so handleMsg and its seekBar updates run on the UI thread.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    /**
     * Both values are in milliseconds, matching what MediaPlayer reports and the seek bar's max.
     */
    private int currentPosition = 0;
    private int videoDuration = 0;
    //playing 标记是否开始播放
    private boolean playing = false;

    /**
     * One message code is used for sending the progress tick and for removing it. Removing it is
     * how each pause, completion or onPause stops the loop.
     */
    private int progressMessage = 11110;
    /**
     * Stays empty when the session has no path. setDataSource then throws, the exception is
     * logged, and the view keeps no cover.
     */
    private String videoPath = "";
    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutRes.fragment_video;
    }

    @Override
    public void initData() {

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60682).isSupported) {
            return;
        }
        this.certManager = CertManager.getInstance();
        this.resources = getResources();
        // Needs the fragment arguments to hold "flow_id". The cast assumes the stored model is a
        // FaceLiveController and fails with ClassCastException if it is not.
        this.certFlow = (FaceLiveController) certManager.getCertModel(getArguments().getString("flow_id"));

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 60688).isSupported) {
            return;
        }
        this.videoView = view.findViewById(ResourceIds.IdRes.video_view);
        this.playIcon = view.findViewById(ResourceIds.IdRes.play_icon);
        this.backIcon = view.findViewById(ResourceIds.IdRes.back_icon);
        this.coverImage = view.findViewById(ResourceIds.IdRes.cover_image);
        this.currentTimeText = view.findViewById(ResourceIds.IdRes.current_time_text);
        this.durationText = view.findViewById(ResourceIds.IdRes.duration_text);
        this.seekBar = view.findViewById(ResourceIds.IdRes.seek_bar);
        this.controlPanel = view.findViewById(ResourceIds.IdRes.control_panel);
        this.submitButton = view.findViewById(ResourceIds.IdRes.submit_button);
        this.retakeButton = view.findViewById(ResourceIds.IdRes.retake_button);
        this.playArea = view.findViewById(ResourceIds.IdRes.play_area);
        // Tapping anywhere in the play area toggles between play and pause in onClick.
        playArea.setOnClickListener(this);

        this.topBar = view.findViewById(ResourceIds.IdRes.top_bar);
        this.titleText = view.findViewById(ResourceIds.IdRes.title_text);

        this.bottomBar = view.findViewById(ResourceIds.IdRes.bottom_bar);
        this.stepIconOne = view.findViewById(ResourceIds.IdRes.step_icon_one);
        this.stepIconTwo = view.findViewById(ResourceIds.IdRes.step_icon_two);
        this.stepIconThree = view.findViewById(ResourceIds.IdRes.step_icon_three);

        this.stepTextOne = view.findViewById(ResourceIds.IdRes.step_text_one);
        this.stepTextTwo = view.findViewById(ResourceIds.IdRes.step_text_two);
        this.stepTextThree = view.findViewById(ResourceIds.IdRes.step_text_three);
        this.hintText = view.findViewById(ResourceIds.IdRes.hint_text);

        // Returning true consumes every touch on the bar, so these touches never reach other
        // views.
        topBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        bottomBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Must run after the views above are found, because it recolors them.
        applyDarkTheme();

        if (!TextUtils.isEmpty(certFlow.getSessionInfo().videoPath)){
            videoPath = certFlow.getSessionInfo().videoPath;
        }

        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
        }catch (Exception e){
            Logger.d(TAG, "setData Exception");
        }

        // The frame at time zero becomes a cover image until the first video frame renders. When
        // no frame can be extracted the result is null and no cover is shown.
        firstFrame = retriever.getFrameAtTime(0);
        try {
            // The retriever is not used after this, so a failing release only gets logged.
            retriever.release();
        }catch (Exception e){
            Logger.d(TAG, "release Exception");
        }
        if (firstFrame != null){
            coverImage.setImageBitmap(firstFrame);
            coverImage.setVisibility(View.VISIBLE);
        }

        // Preparation is started by setVideoPath further down. Until this callback runs,
        // mediaPlayer is null and the seek bar max is not set.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, patchRedirect, false, 60669).isSupported) {
                    return;
                }
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                videoDuration = mp.getDuration();
                // Sets the max to the duration in milliseconds, so seek bar progress equals the
                // playback position directly.
                seekBar.setMax(videoDuration);
                mediaPlayer = mp;
                durationText.setText(formatTime(videoDuration));
                // API 17 及以上通过 onInfo 判断首帧开始渲染后再隐藏遮罩
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            PatchProxyResult result = PatchProxy.proxy(new Object[]{mp, new Integer(what), new Integer(extra)}, this, patchRedirect, false, 60668);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                Logger.e(TAG, " mIvFirstFrame.setVisibility(View.GONE);");
                                // Gives the video view the cover's measured height, so the picture
                                // keeps the same size when the cover disappears. This is skipped
                                // while the cover has not been laid out yet (height 0).
                                if(coverImage != null && coverImage.getHeight() > 0) {
                                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
                                    params.height = coverImage.getHeight();
                                    videoView.setLayoutParams(params);
                                }
                                coverImage.setVisibility(View.GONE);
                            }
                            // Reports every info event as handled, not just the rendering-start
                            // one.
                            return true;
                        }
                    });
                } else {
                    coverImage.setVisibility(View.GONE);
                }
            }
        });

        // Stops the tick and puts the state back as it was before the first play: cover visible,
        // position 0, play icon shown.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.proxy(new Object[]{mp}, this, patchRedirect, false, 60670).isSupported) {
                    return;
                }
                handler.removeMessages(progressMessage);
                if (firstFrame != null){
                    coverImage.setImageBitmap(firstFrame);
                    coverImage.setVisibility(View.VISIBLE);
                }
                playing = false;
                currentPosition = 0;
                seekBar.setProgress(currentPosition);
                playIcon.setVisibility(View.VISIBLE);
            }
        });

        videoView.setVideoPath(videoPath);

        playIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        backIcon.setOnClickListener(this);
        retakeButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 60671).isSupported) {
                    return;
                }
                Logger.e(TAG, "progress " + progress);
                currentTimeText.setText(formatTime(progress));
                if (fromUser && mediaPlayer != null) {
                    try {
                        // On Android O and later, SEEK_CLOSEST seeks to the exact frame. The older
                        // seekTo(int) may land on a nearby key frame instead.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            mediaPlayer.seekTo(progress, android.media.MediaPlayer.SEEK_CLOSEST);
                        } else {
                            mediaPlayer.seekTo(progress);
                        }
                    }catch (Exception e){
                        Logger.d(TAG, "seek Exception");
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Only acts when the flow reports isOptimized. Otherwise the colors from the layout stay as
     * they are.
     */
    private void applyDarkTheme(){

        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60683).isSupported) {
            return;
        }
        if (certFlow.isOptimized()){

            topBar.setBackgroundColor(Color.parseColor("#161823"));
            backIcon.setColorFilter(Color.parseColor("#E5FFFFFF"));
            titleText.setTextColor(Color.parseColor("#E5FFFFFF"));

            bottomBar.setBackgroundColor(Color.parseColor("#161823"));
            stepTextOne.setTextColor(Color.parseColor("#E5FFFFFF"));
            stepTextTwo.setTextColor(Color.parseColor("#E5FFFFFF"));
            stepTextThree.setTextColor(Color.parseColor("#E5FFFFFF"));

            stepIconOne.setColorFilter(Color.parseColor("#E5FFFFFF"));
            stepIconTwo.setColorFilter(Color.parseColor("#E5FFFFFF"));
            stepIconThree.setColorFilter(Color.parseColor("#E5FFFFFF"));
            // The hint uses a lower alpha than the other white text, so it looks dimmer.
            hintText.setTextColor(Color.parseColor("#80FFFFFF"));

            retakeButton.setTextColor(Color.parseColor("#E5FFFFFF"));
            retakeButton.setBackgroundResource(ResourceIds.DrawableRes.retake_button_dark_background);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 60678).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60689).isSupported) {
            return;
        }
        super.onResume();

        // Every resume starts from the beginning with the cover and the play icon shown. Progress
        // from before the pause is dropped.
        playIcon.setVisibility(View.VISIBLE);
        videoView.seekTo(0);
        seekBar.setProgress(0);

        if (firstFrame != null){
            coverImage.setImageBitmap(firstFrame);
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60691).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60676).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60692).isSupported) {
            return;
        }
        super.onPause();
        // Removing the tick here stops the progress loop even though playing stays true. The next
        // tap on the play area finds the video not playing and starts it again.
        currentPosition = 0;
        handler.removeMessages(progressMessage);
        videoView.pause();

    }

    @Override
    public void onViewReady(View view) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 60686).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);

    }

    /**
     * Wraps an error code and message pair in a NetResponse, so a local failure can be sent back
     * the same way as a server reply.
     */
    private NetResponse createRequest(Pair<Integer, String> reason){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{reason}, this, patchRedirect, false, 60690);
        if (result.isSupported) {
            return (NetResponse) result.result;
        }
        NetResponse response = new NetResponse(reason);
        return response;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 60693).isSupported) {
            return;
        }
        // The tick reschedules itself every 1000 ms while playing is true, and ends only by
        // returning without rescheduling or by removeMessages. A null player means preparation is
        // not finished, so the tick just waits.
        if (msg.what == progressMessage){
            if (!playing) return;
            if (mediaPlayer == null) {
                handler.sendEmptyMessageDelayed(progressMessage, 1000);
                return;
            }

            boolean playerPlaying;
            try {
                currentPosition = mediaPlayer.getCurrentPosition();
                playerPlaying = mediaPlayer.isPlaying();
            }catch (Exception e){
                // A released player counts as not playing; the tick goes on until onPrepared
                // hands over the new one.
                playerPlaying = false;
            }

            // Moves the seek bar only while the player is really playing and short of the end.
            // After completion, onCompletion resets the bar, and this check keeps the tick from
            // pushing it back toward the end.
            if (mediaPlayer != null && playerPlaying && currentPosition < videoDuration) {
                coverImage.setVisibility(View.GONE);
                try {
                    currentPosition = mediaPlayer.getCurrentPosition();
                }catch (Exception e){
                    return;
                }

                seekBar.setProgress(currentPosition);
            }
            handler.sendEmptyMessageDelayed(progressMessage, 1000);
        }
    }

    /**
     * Assumes the host activity implements VideoUploadCallback. A different host would throw
     * ClassCastException.
     */
    private void sendResult(NetResponse response){
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 60687).isSupported) {
            return;
        }
        if (getActivity()!= null){
            ((VideoUploadCallback)getActivity()).finishWithResult(response);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 60681).isSupported) {
            return;
        }
        if (view.getId() == ResourceIds.IdRes.play_icon){
            playIcon.setVisibility(View.GONE);
            if (videoView != null) {
                // Starting also makes the control panel visible and kicks off the tick right away.
                // Later ticks follow at one-second intervals.
                videoView.start();
                playing = true;
                controlPanel.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(progressMessage);
            }
            // Below API 17 there is no rendering-start callback to hide the cover, so it is hidden
            // as soon as play starts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                coverImage.setVisibility(View.GONE);
            }
        }else if (view.getId() == ResourceIds.IdRes.submit_button){
            // 提交视频
            CertParams certParams = certFlow.getFlowModel();
            // With no flow model, the submit tap does nothing.
            if (certParams != null) {
                // The host's showDefaultErrorMessage is called before the upload starts, and the
                // same call comes before every retry.
                if (getActivity()!= null){
                    ((VideoUploadCallback)getActivity()).showDefaultErrorMessage();
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("scene", certParams.scene);
                params.put("ticket", certParams.ticket);
                Map<String, Pair<String, byte[]>> files = new HashMap<>();
                // Keeps the text after the last '/'; for example, "/cache/rec/a.mp4" gives
                // "a.mp4". A path with no '/' gives lastIndexOf -1, so the whole path is used.
                String filename = videoPath.substring(videoPath.lastIndexOf('/')+1);
                // The whole file is read into memory and sent as the "video_data" multipart field.
                files.put("video_data", new Pair<>(filename, FileUtils2.readBytes(videoPath)));
                upload(params, files);
            }
        }else if (view.getId() == ResourceIds.IdRes.retake_button || view.getId() == ResourceIds.IdRes.back_icon ){
            // 重录 | 返回
            FileUtils2.deleteFile(certFlow.getSessionInfo().videoPath);
            if (getActivity() != null){
                // Back passes 1 and retake passes 2 to the recording fragment. In both cases the
                // recorded file was already deleted above.
                int retry = 1;
                if (view.getId() == ResourceIds.IdRes.retake_button ) retry = 2;
                ((VideoUploadCallback)getActivity()).showFragment("fragment_record", retry);
            }

        }else if (view.getId() == ResourceIds.IdRes.play_area){
            // Pausing also removes the pending tick and clears playing, so handleMsg stops
            // rescheduling. Resuming sends a fresh tick.
            if (videoView.isPlaying()){
                videoView.pause();
                handler.removeMessages(progressMessage);
                playing = false;
                playIcon.setVisibility(View.VISIBLE);
            }else{
                playIcon.setVisibility(View.GONE);
                videoView.start();
                playing = true;
                handler.sendEmptyMessage(progressMessage);
            }
        }

    }

    /**
     * Sends the form fields, after fillRequestParams adds to them, together with the file map as
     * one multipart request. The callback calls restartFlow on the host for success and failure
     * alike. On success the response is then returned through sendResult. On failure a dialog
     * offers to give up or try again.
     */
    private void upload(HashMap<String, String> hashMap, Map<String, Pair<String, byte[]>> files) {

        if (PatchProxy.proxy(new Object[]{hashMap, files}, this, patchRedirect, false, 60694).isSupported) {
            return;
        }
        CertUploadApi.uploadMultipart(new CertCallbacks.NetResultCallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onResult(NetResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 60674).isSupported) {
                    return;
                }
                if (response.success) {
                    if (getActivity() != null) {
                        ((VideoUploadCallback) getActivity()).restartFlow();
                    }
                    sendResult(response);
                } else {
                    if (getActivity() != null){
                        ((VideoUploadCallback)getActivity()).restartFlow();
                        ((VideoUploadCallback)getActivity()).showDialog(getString(ResourceIds.StringRes.detect),
                                getString(ResourceIds.StringRes.upload_error), getString(ResourceIds.StringRes.upload_retry),
                                new CertDialog.Listener() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void onFirstClick() {
                                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60673).isSupported) {
                                            return;
                                        }
                                        // Deletion runs on a background thread, so the activity
                                        // may finish before the file is gone.
                                        clearVideoCache();
                                        if (VideoFragment.this.getActivity() !=null){
                                            ((VideoUploadCallback)getActivity()).finishWithResult(createRequest(CertConstants.CertErrorCodes.VIDEO_UPLOAD_FAILED));
                                        }
                                    }
                                    @Override
                                    public void onSecondClick() {
                                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60672).isSupported) {
                                            return;
                                        }
                                        if (getActivity() != null){
                                            ((VideoUploadCallback)getActivity()).showDefaultErrorMessage();
                                            ((VideoUploadCallback)getActivity()).incrementUploadRetry();
                                        }
                                        // Retries with the same field and file maps, so the video
                                        // bytes are not read again. The retry count is only passed
                                        // to the host, and nothing here caps the number of
                                        // attempts.
                                        upload(hashMap, files);
                                    }
                                });

                    }

                }

            }
        }, certFlow.fillRequestParams(hashMap), files);
    }

    /**
     * Static so it can format both the duration label and the current-time label.
     */
    public static String formatTime(int time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(time)}, null, patchRedirect, true, 60679);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Zero and negative times both give "00:00". Times under 500 ms also give "00:00", because
        // they round down to 0 seconds.
        if (time <= 0) return "00:00";
        // Rounds to the nearest second before splitting. For example, 65499 ms rounds to 65 s and
        // gives "01:05", and 59600 ms rounds to 60 s and gives "01:00".
        int timeSecond = Math.round(time / 1000.0f);
        int min = timeSecond / 60;
        int sec = timeSecond;
        if (min > 0) {
            sec -= (min * 60);
        }

        // Each part is padded to two digits only below 10, so minutes can go past two digits:
        // 6000000 ms gives "100:00".
        return new StringBuilder().append(min >= 10 ? min + "" : "0" + min).append(":")
                .append(sec >= 10 ? sec + "" : "0" + sec).toString();
    }

    /**
     * Deletes the session's recorded file off the main thread. When the session has no path,
     * nothing is deleted.
     */
    private void clearVideoCache() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60680).isSupported) {
            return;
        }
        BcThread thread = new BcThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 60675).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(certFlow.getSessionInfo().videoPath)) {
                    FileUtils2.deleteFile(certFlow.getSessionInfo().videoPath);
                }
            }
        });

        thread.start();
    }
}
