/*
 * Uploads message attachments through the image and video uploader SDK, then fetches readable URLs
 * for them and reports each stage to registered MediaListeners. uploadAttachments checks a message
 * and passes each attachment to uploadAttachment, which first makes sure a usable upload token is
 * cached, fetching one if needed. doRealUploadAttachment then restarts a cached uploader or builds
 * one for the file type and queues it through addTask2. Uploader callbacks find their
 * UploadContext in taskMap by uploader hashCode and move it through success, URL lookup, failure
 * or cancel, and every listener notification is posted to a Handler on the main looper. With the
 * singleTaskForUpload option on, uploads run one at a time from singleTaskQueue, and the next one
 * starts only after the current one reaches URL ready, cancel or fail.
 */
package com.bytedance.im.sugar.media;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.client.ClientStateListener;
import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.AttachmentUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.ThreadUtils;
import com.bytedance.im.core.metric.EventMonitor;
import com.bytedance.im.core.metric.MetricReporter;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MediaTokenType;
import com.bytedance.im.core.proto.MediaType;
import com.bytedance.im.core.proto.ReadURLFrom;
import com.bytedance.im.sugar.upload.handler.GetMediaUploadTokenHandler;
import com.bytedance.im.sugar.upload.handler.GetMediaUrlHandler;
import com.bytedance.im.sugar.upload.media.MediaUploadHolder;
import com.ss.bduploader.BDImageInfo;
import com.ss.bduploader.BDImageUploader;
import com.ss.bduploader.BDImageUploaderListener;
import com.ss.bduploader.BDUploadUtil;
import com.ss.bduploader.BDVideoInfo;
import com.ss.bduploader.BDVideoUploader;
import com.ss.bduploader.BDVideoUploaderListener;
import com.ss.bduploader.UploadEventManager;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

    /**
     * Each method first passes its arguments to PatchProxy together with this field. When the
     * returned result reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes. buildVideoUploader turns on big-file mode only for
     * attachments longer than this.
     */
    private final long maxBigFileSize = 200 * 1024 * 1024;

    /**
     * Live upload records, keyed by getMessageId(). Uploader callbacks read them back with
     * uploader.hashCode(), which is the first value every UploadContext here is built with, so the
     * two keys must agree. Every access except the progress read happens inside
     * synchronized(taskMap), which also serializes the single-task queue handling.
     */
    private Map<Integer, UploadContext> taskMap;

    /**
     * Used only when singleTaskForUpload is on. The head is the running upload and the rest wait
     * their turn.
     */
    private LinkedBlockingDeque<UploadTask> singleTaskQueue;

    /**
     * Copy-on-write, so the main-thread handler can iterate over it while addListener appends
     * without a ConcurrentModificationException.
     */
    private List<MediaListener> listeners;

    /**
     * Cached credentials: fileToken serves attachments with isUseImageX and imageToken serves all
     * others, including video, audio and file uploads. Each is replaced whenever a token fetch for
     * it succeeds, including the refresh after certain upload errors.
     */
    private UploadCredentials imageToken;
    private UploadCredentials fileToken;

    /**
     * Settings for video uploaders. Its declared type is UploadProgress, which the video branch of
     * buildVideoUploader casts to for the poster setting.
     */
    private UploadProgress videoUploadConfig = new UploadProgress();

    /**
     * Settings read by createImageUploader for every image uploader it builds.
     */
    private DefaultMediaConfig imageUploadConfig = new DefaultMediaConfig();

    /**
     * Settings passed to buildVideoUploader for audio attachments.
     */
    private ExtendedMediaConfig fileUploadConfig = new ExtendedMediaConfig();

    /**
     * Settings passed to buildVideoUploader for generic file attachments.
     */
    private TransferConfig videoConfig = new TransferConfig();

    /**
     * UploadHandler on the main looper. Every listener callback and every upload metric from this
     * class is delivered through it.
     */
    private Handler handler;

    /**
     * <uuid_hash, holder>
     */
    private Map<String, MediaUploadHolder> uploaderCache;

    /**
     * Message and start time per message uuid, used for the imsdk_upload_msg metric. The first
     * success or failure reported for a uuid removes the entry, so later attachments of the same
     * message add no further report.
     */
    private Map<String, PendingMessage> msgTimeMap;

    AtomicLong uploadTimeStamp;

    /**
     * Private, so the only instance is the one SingletonHolder builds. With disk resume enabled in
     * the client options, the uploader SDK is pointed at a file_cache folder under the external
     * cache dir. The listener registered below clears tasks on every client reset.
     */
    private UploadManager() {
        taskMap = new LinkedHashMap<>();
        singleTaskQueue = new LinkedBlockingDeque<>();
        listeners = new CopyOnWriteArrayList<>();
        handler = new UploadHandler(Looper.getMainLooper(), listeners);
        uploaderCache = Collections.synchronizedMap(new HashMap<String, MediaUploadHolder>());
        msgTimeMap = new HashMap<>();
        uploadTimeStamp = new AtomicLong(0);
        if (IMClient.getInstance().getOptions().isOpenDiskResume) {
            IMLog.e("UploadMxm", "open disk resume " + IMClient.getInstance().getContext().getExternalCacheDir() + "/file_cache/");
            BDUploadUtil.setSDKConfigDir(IMClient.getInstance().getContext().getExternalCacheDir() + "/file_cache/");
        }
        IMClient.getInstance().addStateListener(new ClientStateListener() {

            public static ChangeQuickRedirect redirect;

            @Override
            public void onStart() {
            }

            @Override
            public void onReset() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 42181).isSupported) {
                    return;
                }
                clearTasks();
            }
        });
    }

    /**
     * Returns the instance held by SingletonHolder, which is created the first time this method
     * touches that class.
     */
    public static UploadManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 42226);
        if (result.isSupported) {
            return (UploadManager) result.result;
        }
        return SingletonHolder.instance;
    }

    /**
     * 获取图片或文件的上传token
     */
    public void fetchUploadToken(final int requestId, final Callback2<UploadCredentials> callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId), callback}, this, redirect, false, 42236).isSupported) {
            return;
        }
        // Always requests a VSDK_V5 token. The result reaches callback directly through
        // GetMediaUploadTokenHandler.
        GetMediaUploadTokenHandler tokenHandler = new GetMediaUploadTokenHandler(callback);
        tokenHandler.requestUploadToken(requestId, MediaTokenType.VSDK_V5);
    }

    /**
     * Same as the two-argument form, but the caller chooses the token type. The image failure path
     * uses it to ask for IMAGEX_V5 or VSDK after a token error.
     */
    public void fetchUploadToken(final int requestId, MediaTokenType tokenType, final Callback2<UploadCredentials> callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId), tokenType, callback}, this, redirect, false, 42220).isSupported) {
            return;
        }
        GetMediaUploadTokenHandler tokenHandler = new GetMediaUploadTokenHandler(callback);
        tokenHandler.requestUploadToken(requestId, tokenType);
    }

    /**
     * Asks the server for readable URLs of an uploaded attachment: from the ImageX source when the
     * attachment uses ImageX, and from VSDK otherwise. The uploader listeners set the attachment
     * uri, and the vid or cover uri where present, before they call this.
     */
    public void requestAttachmentUrls(final int requestId, final Attachment attachment, final Callback2<MediaUrls> callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId), attachment, callback}, this, redirect, false, 42237).isSupported) {
            return;
        }

        ReadURLFrom readURLFrom = attachment.isUseImageX() ? ReadURLFrom.URL_IMAGEX : ReadURLFrom.URL_VSDK;
        GetMediaUrlHandler getMediaUrlHandler = new GetMediaUrlHandler(callback);
        getMediaUrlHandler.requestMediaUrls(requestId, attachment, readURLFrom);
    }

    /**
     * Resolves URLs for the first attachment of the message only, and stores them. Failures are
     * passed straight to callback, and on success a background Task updates the attachment and the
     * stored message before callback sees the urls. The message needs at least one attachment.
     */
    public void requestMessageUrls(final int requestId, final Message message, final Callback2<MediaUrls> callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId), message, callback}, this, redirect, false, 42261).isSupported) {
            return;
        }
        final Attachment attachment = (Attachment) message.getAttachments().get(0);
        requestAttachmentUrls(requestId, attachment, new Callback2<MediaUrls>() {

            public static ChangeQuickRedirect redirect;

            @Override
            public void onSuccess(final MediaUrls urls) {
                if (PatchProxy.proxy(new Object[]{urls}, this, redirect, false, 42188).isSupported) {
                    return;
                }
                Task.execute(new ITaskRunnable<MediaUrls>() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public MediaUrls onRun() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42185);
                        if (result.isSupported) {
                            return (MediaUrls) result.result;
                        }
                        // The primary URL becomes the remote URL for every media type.
                        attachment.setRemoteUrl(urls.getPrimaryUrl());
                        Map<String, String> ext = attachment.getExt();
                        // Only IMG and VIDEO add extra ext keys: preview and thumb URLs for
                        // images, a cover URL for video.
                        if (urls.getMediaType() == MediaType.IMG) {
                            ext.put("s:file_ext_key_preview_url", urls.getSecondImageUrl());
                            ext.put("s:file_ext_key_thumb_url", urls.getThirdImageUrl());
                        } else if (urls.getMediaType() == MediaType.VIDEO) {
                            ext.put("s:file_ext_key_video_cover_url", urls.getVideoCoverUrl());
                        }
                        // encrypt
                        if (attachment.isEncrypt()) {
                            attachment.setEncryptUrl(urls.getFirstEncryptedUrl());
                            ext.put("s:file_ext_key_preview_encrypt_url", urls.getSecondEncryptedUrl());
                            ext.put("s:file_ext_key_thumb_encrypt_url", urls.getThirdEncryptedUrl());
                        }
                        // The message row is updated before callback.onSuccess runs in onCallback,
                        // so the caller gets URLs that are already stored.
                        IMMsgDao.updateMessage(AttachmentUtils.mergeAttachmentIntoContent(message));
                        return urls;
                    }
                }, new ITaskCallback<MediaUrls>() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onCallback(MediaUrls result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, redirect, false, 42186).isSupported) {
                            return;
                        }
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFailure(IMError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, redirect, false, 42187).isSupported) {
                    return;
                }
                callback.onFailure(error);
            }
        });
    }

    /**
     * Null listeners are ignored. The list accepts duplicates, so adding the same listener twice
     * makes it receive every event twice.
     */
    public void addListener(MediaListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, redirect, false, 42239).isSupported) {
            return;
        }
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Builds an image uploader whose listener drives the whole image lifecycle. On completion it
     * stores the plain or encrypted storage key on the record and the attachment and then requests
     * readable URLs. On failure it reports onUploadFail and, for a fixed set of error codes,
     * fetches a fresh token. Progress events update the record. Returns null when construction
     * throws, and startImageUpload reports that as a failed task.
     */
    private BDImageUploader createImageUploader(final int requestId, final int index, final Attachment attachment, final int total) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(requestId), new Integer(index), attachment, new Integer(total)}, this, redirect, false, 42231);
        if (result.isSupported) {
            return (BDImageUploader) result.result;
        }
        try {
            final BDImageUploader uploader = new BDImageUploader();
            uploader.setListener(new BDImageUploaderListener() {
                public static ChangeQuickRedirect redirect;

                @Override
                public int imageUploadCheckNetState(int netClass, int netSubClass) {
                    return 1;
                }

                @Override
                public void onNotify(int what, long parameter, BDImageInfo info) {
                    if (PatchProxy.proxy(new Object[]{new Integer(what), new Long(parameter), info}, this, redirect, false, 42193).isSupported) {
                        return;
                    }

                    // what 6 is handled as completion. mEncryptionMeta is parsed as JSON for the
                    // encrypted key, secret and algorithm, and when parsing fails all three stay
                    // empty strings.
                    if (6 == what) {
                        IMLog.d(String.format("getImageUploader complete info=%s ", GsonUtil.GSON.toJson(info)));
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(info.mEncryptionMeta);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String encryTosKey = jsonObject != null ? jsonObject.optString("Uri") : "";
                        String secretKey = jsonObject != null ? jsonObject.optString("SecretKey") : "";
                        String algorithm = jsonObject != null ? jsonObject.optString("Algorithm") : "";
                        // The secret key is written as *** in the log and never printed.
                        IMLog.d("uploadImage", String.format(" getImageUploader encryTosKey=%s, secretKey = %s , algorithm = %s", encryTosKey, "***", algorithm));

                        // The record is updated and its uploader closed and uncached first. The
                        // attachment fields are set next, and the URL lookup starts only after
                        // that. The record stays in taskMap, so the lookup result can still find
                        // it.
                        UploadManager.this.onUploadSuccess(uploader.hashCode(), info != null ? info.mImageTosKey : "",
                                attachment.isEncrypt(), encryTosKey, secretKey, algorithm);
                        if (!attachment.isEncrypt()) {
                            attachment.setUri(info != null ? info.mImageTosKey : "");
                        } else {
                            attachment.setEncryptUri(info.mImageTosKey, encryTosKey, secretKey, algorithm);
                        }
                        // A successful lookup finishes the record through onMediaUrlReady. A
                        // failed lookup ends it through onUploadCancel with the server's check and
                        // status messages.
                        requestAttachmentUrls(requestId, attachment, new Callback2<MediaUrls>() {

                            public static ChangeQuickRedirect redirect;

                            @Override
                            public void onSuccess(MediaUrls urls) {
                                if (PatchProxy.proxy(new Object[]{urls}, this, redirect, false, 42190).isSupported) {
                                    return;
                                }
                                onMediaUrlReady(uploader.hashCode(), urls);
                            }

                            @Override
                            public void onFailure(IMError error) {
                                if (PatchProxy.proxy(new Object[]{error}, this, redirect, false, 42189).isSupported) {
                                    return;
                                }
                                onUploadCancel(uploader.hashCode(), String.format("checkMsg=%s, statusMsg=%s", error.getCheckMsg(), error.getStatusMsg()));
                            }
                        });
                    } else if (7 == what) {
                        String errLog = info.mErrorMsg;
                        IMLog.d(String.format("getImageUploader fail parameter=%s, index=%s, errorCode=%s, errorLog=%s",
                                String.valueOf(parameter), String.valueOf(index),
                                (info != null ? String.valueOf(info.mErrorCode) : "null"),
                                (info != null ? String.valueOf(info.mErrorMsg) : "null")));
                        // what 7 is handled as failure. The record is failed, and its uploader
                        // stopped and closed, before any token refresh is attempted.
                        onUploadFail(uploader.hashCode(), info != null ? String.valueOf(info.mErrorCode) : "null");
                        if (info != null) {
                            // For these error codes a new token of the matching type is requested:
                            // IMAGEX_V5 for ImageX attachments, VSDK otherwise. The token is only
                            // stored in fileToken or imageToken for later uploads; this upload has
                            // already been reported as failed and is not restarted.
                            if (info.mErrorCode == 10401 || info.mErrorCode == 100026 || info.mErrorCode == 100003
                                    || info.mErrorCode == 30406 || info.mErrorCode == 100028) {

                                MediaTokenType type = MediaTokenType.VSDK;
                                if (attachment.isUseImageX()) {
                                    type = MediaTokenType.IMAGEX_V5;
                                }

                                fetchUploadToken(requestId, type, new Callback2<UploadCredentials>() {

                                    public static ChangeQuickRedirect redirect;

                                    @Override
                                    public void onSuccess(UploadCredentials result) {
                                        if (PatchProxy.proxy(new Object[]{result}, this, redirect, false, 42191).isSupported) {
                                            return;
                                        }
                                        if (attachment.isUseImageX()) {
                                            fileToken = result;
                                        } else {
                                            imageToken = result;
                                        }
                                        IMLog.d(String.format("getImageUploader onNotify getToken result=%s", GsonUtil.GSON.toJson(result)));
                                    }

                                    @Override
                                    public void onFailure(IMError error) {
                                        if (PatchProxy.proxy(new Object[]{error}, this, redirect, false, 42192).isSupported) {
                                            return;
                                        }
                                        IMLog.e(String.format("getImageUploader onNotify getToken error=%s", GsonUtil.GSON.toJson(error)));
                                    }
                                });
                            }
                        }
                    } else if (1 == what) {
                        IMLog.d(String
                                .format("getImageUploader progress=%s, index=%s", (info != null ? String.valueOf(info.mProgress) : "null"),
                                        String.valueOf(index)));
                        // mProgress is cast to int, and a null info reports 0.
                        onUploadProgress(uploader.hashCode(), info != null ? (int) info.mProgress : 0);
                    } else if (what == 0) {
                        // what 0 and what 2 only flush the uploader SDK's pending events to
                        // EventMonitor.
                        requestUploadEvents();
                    } else if (2 == what) {
                        requestUploadEvents();
                    }
                }

                @Override
                public void onLog(int netClass, int i2, String info) {

                }
            });
            // Tuning values are read from imageUploadConfig each time an uploader is built, so
            // changes to it reach only uploaders built afterwards.
            uploader.setFileRetryCount(imageUploadConfig.getFileRetryCount());
            uploader.setSocketNum(imageUploadConfig.getSocketNum());
            uploader.setRWTimeout(imageUploadConfig.getRwTimeout());
            uploader.setTranTimeOutUnit(imageUploadConfig.getTranTimeOutUnit());
            uploader.setMaxFailTime(imageUploadConfig.getMaxFailTime());
            // Encrypted attachments get process action type 1; plain ones keep the uploader
            // default.
            if (attachment.isEncrypt()) {
                uploader.setProcessActionType(1);
            }
            uploader.setObjectType("image");
            TreeMap<String, Object> config = new TreeMap<>();
            config.put("copies", "both");
            uploader.setConfig(config);
            uploader.setSliceSize(imageUploadConfig.getSliceSize());
            uploader.setEnableHttps(imageUploadConfig.getEnableHttps());
            uploader.setOpenBoe(imageUploadConfig.getOpenBoe());
            return uploader;
        } catch (Throwable e) {
            IMLog.e("getImageUploader error", e);
            return null;
        }
    }

    /**
     * Video attachments go through buildVideoUploader with videoUploadConfig, whose UploadProgress
     * type the video branch there needs for its cast.
     */
    private BDVideoUploader createVideoUploader(final int requestId, final int index, final Attachment attachment, final int total) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(requestId), new Integer(index), attachment, new Integer(total)}, this, redirect, false, 42244);
        if (result.isSupported) {
            return (BDVideoUploader) result.result;
        }
        return buildVideoUploader(requestId, index, attachment, videoUploadConfig);
    }

    /**
     * Audio attachments share the video uploader path, using fileUploadConfig settings.
     */
    private BDVideoUploader createAudioUploader(final int requestId, final int index, final Attachment attachment, final int total) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(requestId), new Integer(index), attachment, new Integer(total)}, this, redirect, false, 42252);
        if (result.isSupported) {
            return (BDVideoUploader) result.result;
        }
        return buildVideoUploader(requestId, index, attachment, fileUploadConfig);
    }

    /**
     * Generic file attachments share the video uploader path, using videoConfig settings.
     */
    private BDVideoUploader createFileUploader(final int requestId, final int index, final Attachment attachment, final int total) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(requestId), new Integer(index), attachment, new Integer(total)}, this, redirect, false, 42222);
        if (result.isSupported) {
            return (BDVideoUploader) result.result;
        }
        return buildVideoUploader(requestId, index, attachment, videoConfig);
    }

    /**
     * Builds a video-type uploader for video, audio or generic files. The file type from the
     * attachment ext decides the object type and which ids are copied back on completion; when it
     * is missing, the generic file type is assumed. The listener handles completion (what 0) by
     * storing uri, vid and cover and requesting URLs, failure (what 2) by failing the record and
     * possibly refreshing the token, and progress (what 1). Returns null if anything throws.
     */
    private BDVideoUploader buildVideoUploader(final int requestId, final int index, final Attachment attachment, final TransferConfig config) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(requestId), new Integer(index), attachment, config}, this, redirect, false, 42259);
        if (result.isSupported) {
            return (BDVideoUploader) result.result;
        }

        try {
            final BDVideoUploader uploader = new BDVideoUploader();
            final String fileType;
            if (TextUtils.isEmpty(attachment.getExt().get("s:file_ext_key_type"))) {
                fileType = "file_ext_value_type_file";
            } else {
                fileType = attachment.getExt().get("s:file_ext_key_type");
            }
            uploader.setListener(new BDVideoUploaderListener() {
                public static ChangeQuickRedirect redirect;

                @Override
                public int videoUploadCheckNetState(int netClass, int netSubClass) {
                    return 1;
                }

                @Override
                public void onLog(int what, int netQuality, String info) {
                    if (PatchProxy.proxy(new Object[]{new Integer(what), new Integer(netQuality), info}, this, redirect, false, 42198).isSupported) {
                        return;
                    }
                    IMLog.d(String.format("getFileUploader onLog index=%s, what=%s, code=%s, info=%s", String.valueOf(index), String.valueOf(what), String.valueOf(netQuality), info));
                }

                @Override
                public void onUploadVideoStage(int stage, long totalLength) {

                }

                @Override
                public void onNotify(int what, long parameter, BDVideoInfo info) {
                    if (PatchProxy.proxy(new Object[]{new Integer(what), new Long(parameter), info}, this, redirect, false, 42199).isSupported) {
                        return;
                    }
                    IMLog.d("getFileUploadNotify", "TTVideoUploader status " + what + "parameter " + parameter);
                    // what 0 is handled as completion. Pending SDK events are flushed first, then
                    // the result is recorded.
                    if (what == 0) {
                        requestUploadEvents();
                        IMLog.d("getFileUploadNotify", String.format("getVideoUploader complete parameter=%s, index=%s, uri=%s vid=%s coverUri=%s", String.valueOf(parameter),
                                String.valueOf(index), info != null ? info.mTosKey : "null", (info != null ? info.mVideoId : "null"), (info != null ? info.mCoverUri : "null")));
                        String vid = info != null ? info.mVideoId : "";
                        String coverUri = info != null ? info.mCoverUri : "";
                        // As on the image path, the record stays in taskMap here, so the later
                        // onMediaUrlReady or onUploadCancel can finish it.
                        UploadManager.this.onUploadSuccess(uploader.hashCode(), info != null ? info.mTosKey : "", vid, coverUri);

                        attachment.setUri(info != null ? info.mTosKey : "");
                        // Video copies both vid and cover uri, audio copies vid only, and a
                        // generic file keeps just the uri.
                        if ("file_ext_value_type_video".equals(fileType)) {
                            attachment.setVid(info != null ? info.mVideoId : "");
                            attachment.setCoverUri(info != null ? info.mCoverUri : "");
                        } else if ("file_ext_value_type_audio".equals(fileType)) {
                            attachment.setVid(info != null ? info.mVideoId : "");
                        }
                        requestAttachmentUrls(requestId, attachment, new Callback2<MediaUrls>() {

                            public static ChangeQuickRedirect redirect;

                            @Override
                            public void onSuccess(MediaUrls urls) {
                                if (PatchProxy.proxy(new Object[]{urls}, this, redirect, false, 42195).isSupported) {
                                    return;
                                }

                                IMLog.d("getFileUploader", "getMediaUrlInfo success");
                                onMediaUrlReady(uploader.hashCode(), urls);
                            }

                            @Override
                            public void onFailure(IMError error) {
                                if (PatchProxy.proxy(new Object[]{error}, this, redirect, false, 42194).isSupported) {
                                    return;
                                }
                                IMLog.d("getFileUploader", "getMediaUrlInfo error " + error.toString());
                                onUploadCancel(uploader.hashCode(), String.format("checkMsg=%s, statusMsg=%s", error.getCheckMsg(), error.getStatusMsg()));
                            }
                        });
                    } else if (2 == what) {
                        requestUploadEvents();
                        String errLog = info.mErrorMsg;
                        IMLog.d("getFileUploadNotify", String
                                .format("getFileUploader fail parameter=%s, index=%s, errorCode=%s, errorLog=%s",
                                        String.valueOf(parameter),
                                        String.valueOf(index),
                                        (info != null ? String.valueOf(info.mErrorCode) : "null"), errLog));
                        onUploadFail(uploader.hashCode(), info != null ? String.valueOf(info.mErrorCode) : "null");
                        if (info != null) {
                            // Unlike the image path, this refresh always asks for the default
                            // VSDK_V5 token and stores it in imageToken, whatever the attachment's
                            // ImageX setting.
                            if (info.mErrorCode == 10401 || info.mErrorCode == 100026 || info.mErrorCode == 100003
                                    || info.mErrorCode == 30406 || info.mErrorCode == 100028) {
                                fetchUploadToken(requestId, new Callback2<UploadCredentials>() {

                                    public static ChangeQuickRedirect redirect;

                                    @Override
                                    public void onSuccess(UploadCredentials result) {
                                        if (PatchProxy.proxy(new Object[]{result}, this, redirect, false, 42196).isSupported) {
                                            return;
                                        }
                                        imageToken = result;
                                        IMLog.d("getFileUploadNotify", String.format("getFileUploader onNotify getToken result=%s", GsonUtil.GSON.toJson(result)));
                                    }

                                    @Override
                                    public void onFailure(IMError error) {
                                        if (PatchProxy.proxy(new Object[]{error}, this, redirect, false, 42197).isSupported) {
                                            return;
                                        }
                                        IMLog.e("getFileUploadNotify", String.format("getFileUploader onNotify getToken error=%s", GsonUtil.GSON.toJson(error)));
                                    }
                                });
                            }
                        }
                    } else if (1 == what) {
                        IMLog.d("getFileUploadNotify", String
                                .format("getFileUploade progress=%s, index=%s", (info != null ? String.valueOf(info.mProgress) : "null"),
                                        String.valueOf(index)));
                        // Same progress rule as images: mProgress is cast to int, and a null info
                        // reports 0.
                        onUploadProgress(uploader.hashCode(), info != null ? (int) info.mProgress : 0);
                    } else {
                        IMLog.e("uploaderMxm", "getFileUploader upload unknow what");
                    }
                }

                @Override
                public String getStringFromExtern(int i) {
                    return null;
                }
            });
            // Every transfer setting below comes from the config passed in, so video, audio and
            // file uploads can be tuned separately.
            uploader.setEnableExternDNS(config.getProgress());
            uploader.setEnableHttps(config.getEnableHttps());
            uploader.setOpenBoe(config.getOpenBoe());

            // A retry-attempts value of exactly 1 switches the data transport protocol to 2; any
            // other value keeps the uploader default.
            if (config.getRetryAttempts() == 1) {
                uploader.setDataTransportProtocol(2);
            }
            uploader.setNetworkType(403, config.getPrimaryNetworkValue());
            // -1 means no secondary network value, so the second setNetworkType call is skipped.
            if (config.getSecondaryNetworkValue() != -1) {
                uploader.setNetworkType(404, config.getSecondaryNetworkValue());
            }
            uploader.setFileRetryCount(config.getFileRetryCount());
            uploader.setEnableFiletryHttps(config.getErrorCode());
            uploader.setSliceReTryCount(config.getSliceRetryCount());
            uploader.setSliceSize(config.getSliceSize());
            uploader.setSocketNum(config.getSocketNum());
            uploader.setRWTimeout(config.getRwTimeout());
            uploader.setMaxFailTime(config.getMaxFailTime());
            uploader.setTranTimeOutUnit(config.getTranTimeOutUnit());
            uploader.setTcpOpenTimeOutMilliSec(config.getTimeoutMillis());

            // Example: a 300 MiB attachment (314,572,800 bytes) is longer than 209,715,200 bytes
            // and gets big-file mode with getSentCount(). A file of exactly 200 MiB does not,
            // because the comparison is strict.
            if (attachment.getLength() > maxBigFileSize) {
                uploader.setEnableBigFile(config.getSentCount());
            }

            // With disk resume on, the message uuid and attachment hash form the resume key, so a
            // later upload of the same attachment can match saved progress. Without a uuid the current time is used,
            // which never matches an earlier run.
            if (IMClient.getInstance().getOptions().isOpenDiskResume) {
                uploader.setDiskResumeOption(1);
                String fileUUID;
                if (!TextUtils.isEmpty(attachment.getMsgUuid())) {
                    fileUUID = buildAttachKey(attachment.getMsgUuid(), attachment.getHash());
                } else {
                    fileUUID = String.valueOf(System.currentTimeMillis());
                }

                if (!TextUtils.isEmpty(fileUUID)) {
                    uploader.setDiskResumeUniqueKey(fileUUID);
                }
            }

            // map the file type to the uploader object type
            int fileTypeIndex = -1;
            // Each case confirms the match with equals. A type whose hashCode matches but whose
            // text differs stays at -1 and is uploaded as object.
            switch (fileType.hashCode()) {
                case -1215614798:
                    if (fileType.equals("file_ext_value_type_file")) {
                        fileTypeIndex = 2;
                        break;
                    }
                    break;
                case 966379360:
                    if (fileType.equals("file_ext_value_type_audio")) {
                        fileTypeIndex = 0;
                        break;
                    }
                    break;
                case 985415685:
                    if (fileType.equals("file_ext_value_type_video")) {
                        fileTypeIndex = 1;
                        break;
                    }
                    break;
            }
            // Index 0 becomes audio and 1 becomes video. Anything else, including the generic file
            // type at 2 and unknown types at -1, is sent as object. Only the video case reads the
            // poster setting, through a cast to UploadProgress; if that cast throws, the catch
            // below returns a null uploader.
            switch (fileTypeIndex) {
                case 0:
                    uploader.setObjectType("audio");
                    break;
                case 1:
                    UploadProgress progress = (UploadProgress) config;
                    uploader.setPoster(progress.getProgress2());
                    uploader.setObjectType("video");
                    break;
                default:
                    uploader.setObjectType("object");
                    break;
            }
            return uploader;
        } catch (Throwable e) {
            IMLog.e("getFileUploader error", e);
            return null;
        }
    }

    /**
     * Drains every event the uploader SDK has queued and forwards each one to EventMonitor under
     * its event field, on a worker thread. An entry without an event field throws JSONException
     * and is skipped, while the remaining entries still go through. Called from uploader
     * notifications and from stopUploader2.
     */
    public void requestUploadEvents() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 42243).isSupported) {
            return;
        }
        ThreadUtils.runInWorkThread(new Runnable() {

            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 42200)
                        .isSupported) {
                    return;
                }
                // popAllEvents empties the SDK queue, so each event is forwarded at most once even
                // when several notifications trigger this in a row.
                JSONArray metricValue = UploadEventManager.instance.popAllEvents();
                if (metricValue != null) {
                    for (int i = 0; i < metricValue.length(); i++) {
                        try {
                            JSONObject jsonObject = metricValue.getJSONObject(i);
                            if (jsonObject != null) {
                                String eventValue = jsonObject.get("event").toString();
                                IMLog.d("uploadUploadSDkEvent", "eventValue " + eventValue);
                                EventMonitor.INSTANCE.onEvent(eventValue, metricValue.getJSONObject(i));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Entry point for sending a message's attachments. Each attachment starts on its own with its
     * index and the total count, and all of them share one ProgressTracker. A null message, an
     * empty uuid or no attachments posts a single failed task and starts nothing; for a null
     * message or an empty uuid the task path is -1.
     */
    public void uploadAttachments(int requestId, Message message) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId), message}, this, redirect, false, 42255).isSupported) {
            return;
        }
        if (message == null) {
            IMLog.e("uploadAttachments msg is null");
            postTaskFailed("-1", MediaType.OTHER, -1, "uploadAttachments msg is null", -1);
            return;
        }
        // The imsdk_upload_msg cost time is measured from the PendingMessage created here.
        msgTimeMap.put(message.getUuid(), new PendingMessage(message));
        String uuid = message.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            IMLog.e("uploadAttachments msg uuid is null or empty");
            postTaskFailed("-1", MediaType.OTHER, -1, "uploadAttachments msg uuid is null or empty", -1);
            return;
        }
        List<Attachment> attachmentList = message.getAttachments();
        if (attachmentList == null || attachmentList.isEmpty()) {
            IMLog.e("uploadAttachments attachmentList is null or empty");
            postTaskFailed(message.getUuid(), MediaType.OTHER, -1, "uploadAttachments attachmentList is null or empty", -1);
            return;
        }
        int count = attachmentList.size();
        // Example: a message with 3 attachments starts indexes 0, 1 and 2, each carrying a total
        // of 3 and the same tracker.
        ProgressTracker tracker = new ProgressTracker(uuid, count, 0);
        for (int index = 0; index < count; index++) {
            uploadAttachment(requestId, uuid, index, attachmentList.get(index), count, tracker);
        }

    }

    /**
     * Checks one attachment, then makes sure a token is at hand before the real upload. ImageX
     * attachments use fileToken and fetch IMAGEX_V5 when it is missing or incomplete; all others
     * use imageToken and fetch the default VSDK_V5. A token counts as usable when it has at least
     * one host, a session token and an access key. A failed fetch is reported with
     * postTaskFinished, so listeners get onTaskFinished and not the failure callback.
     */
    private void uploadAttachment(final int requestId, final String uuid, final int index, final Attachment attachment, final int total, final ProgressTracker tracker) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId), uuid, new Integer(index), attachment, new Integer(total), tracker}, this, redirect, false, 42214).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            IMLog.e("uploadAttachment uuid is null or empty");
            postTaskFailed("-1", MediaType.OTHER, index, "uploadAttachment uuid is null or empty", total);
            return;
        }
        if (attachment == null) {
            IMLog.e("uploadAttachment attachment is null");
            postTaskFailed(uuid, MediaType.OTHER, index, "uploadAttachment attachment is null", total);
            return;
        }
        Map<String, String> ext = attachment.getExt();
        if (ext == null || ext.isEmpty()) {
            IMLog.e("uploadAttachment attachment ext is null or empty");
            postTaskFailed(uuid, MediaType.OTHER, index, "uploadAttachment attachment ext is null or empty", total);
            return;
        }
        String localPath = attachment.getLocalPath();
        Uri uploadUri = attachment.getUploadUri();
        // Either a local path or an upload Uri is enough. Only when both are missing does the
        // attachment fail.
        if (TextUtils.isEmpty(localPath) && uploadUri == null) {
            IMLog.e("uploadAttachment path is null or empty");
            postTaskFailed(uuid, MediaType.OTHER, index, "uploadAttachment path is null or empty", total);
            return;
        }
        // The file type lives in the ext map under s:file_ext_key_type and later selects the
        // uploader kind.
        String fileType = ext.get("s:file_ext_key_type");
        if (TextUtils.isEmpty(fileType)) {
            IMLog.e("uploadAttachment fileType is null or empty ");
            postTaskFailed(uuid, MediaType.OTHER, index, "uploadAttachment fileType is null or empty", total);
            return;
        }

        // Tokens are shared by all uploads. When several attachments find no usable token, each
        // one issues its own fetch and each reply overwrites the field, so the last reply to
        // arrive is kept.
        if (attachment.isUseImageX()) {
            if (fileToken != null && fileToken.getHosts() != null && !fileToken.getHosts().isEmpty() && !TextUtils.isEmpty(fileToken.getSessionToken()) && !TextUtils.isEmpty(fileToken.getAccessKey())) {
                doRealUploadAttachment(requestId, uuid, index, attachment, total, fileToken, tracker);
            } else {
                IMLog.e("isUseImageX uploadAttachment uploadTokenInfo need request");
                fetchUploadToken(requestId, MediaTokenType.IMAGEX_V5, new Callback2<UploadCredentials>() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onSuccess(UploadCredentials uploadCredentials) {
                        if (PatchProxy.proxy(new Object[]{uploadCredentials}, this, redirect, false, 42201).isSupported) {
                            return;
                        }
                        fileToken = uploadCredentials;
                        IMLog.d(String.format("isUseImageX uploadAttachment getUploadToken result=%s",
                                GsonUtil.GSON.toJson(uploadCredentials)));
                        doRealUploadAttachment(requestId, uuid, index, attachment, total, fileToken, tracker);
                    }

                    @Override
                    public void onFailure(IMError imError) {
                        if (PatchProxy.proxy(new Object[]{imError}, this, redirect, false, 42202).isSupported) {
                            return;
                        }
                        String error = String.format("isUseImageX uploadFiles getUploadToken error=%s", GsonUtil.GSON.toJson(imError));
                        IMLog.e(error);
                        postTaskFinished(uuid, MediaType.OTHER, index, error, total);
                    }
                });
            }
        } else {
            if (imageToken != null && imageToken.getHosts() != null && !imageToken.getHosts().isEmpty() && !TextUtils.isEmpty(imageToken.getSessionToken()) && !TextUtils.isEmpty(imageToken.getAccessKey())) {
                doRealUploadAttachment(requestId, uuid, index, attachment, total, imageToken, tracker);
            } else {
                IMLog.e("uploadAttachment uploadTokenInfo need request");
                fetchUploadToken(requestId, new Callback2<UploadCredentials>() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onSuccess(UploadCredentials uploadCredentials) {
                        if (PatchProxy.proxy(new Object[]{uploadCredentials}, this, redirect, false, 42203).isSupported) {
                            return;
                        }
                        imageToken = uploadCredentials;
                        IMLog.d(String.format("uploadAttachment getUploadToken result=%s", GsonUtil.GSON.toJson(uploadCredentials)));
                        doRealUploadAttachment(requestId, uuid, index, attachment, total, imageToken, tracker);
                    }

                    @Override
                    public void onFailure(IMError imError) {
                        if (PatchProxy.proxy(new Object[]{imError}, this, redirect, false, 42204).isSupported) {
                            return;
                        }
                        String error = String.format("uploadFiles getUploadToken error=%s", GsonUtil.GSON.toJson(imError));
                        IMLog.e(error);
                        postTaskFinished(uuid, MediaType.OTHER, index, error, total);
                    }
                });
            }
        }
    }

    /**
     * Repeats the attachment checks, because it may also run later from a token fetch callback,
     * and then validates the credentials. It next tries to restart a cached uploader for the same
     * uuid and attachment hash; otherwise it picks the upload path by file type. Image, video and
     * audio types match ignoring case, the generic file type only in exact case. A type matching
     * none of them starts nothing and posts no event.
     */
    private void doRealUploadAttachment(int requestId, String uuid, int index, Attachment attachment, int total,
                                        UploadCredentials uploadCredentials, ProgressTracker tracker) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId), uuid, new Integer(index),
                attachment, new Integer(total), uploadCredentials, tracker}, this, redirect, false, 42223).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(uuid)) {
            IMLog.e("doRealUploadAttachment uuid is null or empty");
            postTaskFailed("-1", MediaType.OTHER, index, "doRealUploadAttachment uuid is null or empty position=" + index, total);
            return;
        }
        if (attachment == null) {
            IMLog.e("doRealUploadAttachment attachment is null position=" + index);
            postTaskFailed("-1", MediaType.OTHER, index, "doRealUploadAttachment attachment is null position=" + index, total);
            return;
        }
        Map<String, String> ext = attachment.getExt();
        if (ext == null || ext.isEmpty()) {
            IMLog.e("doRealUploadAttachment attachment ext is null or empty position=" + index);
            postTaskFailed(uuid, MediaType.OTHER, index, "doRealUploadAttachment attachment ext is null or empty position=" + index, total);
            return;
        }
        String localPath = attachment.getLocalPath();
        Uri uploadUri = attachment.getUploadUri();
        if (TextUtils.isEmpty(localPath) && uploadUri == null) {
            IMLog.e("doRealUploadAttachment localPath is null or empty position=" + index);
            postTaskFailed(uuid, MediaType.OTHER, index, "doRealUploadAttachment localPath is null or empty position=" + index, total);
            return;
        }
        String fileType = ext.get("s:file_ext_key_type");
        if (TextUtils.isEmpty(fileType)) {
            IMLog.e("doRealUploadAttachment fileType is null or empty position=" + index);
            postTaskFailed(uuid, MediaType.OTHER, index, "doRealUploadAttachment fileType is null or empty position=" + index, total);
            return;
        }
        // Invalid credentials are reported with the media type mapped from fileType, while the
        // earlier checks all report OTHER.
        if (uploadCredentials == null || uploadCredentials.getHosts() == null || uploadCredentials.getHosts().isEmpty()
                || TextUtils.isEmpty(uploadCredentials.getSessionToken()) || TextUtils.isEmpty(uploadCredentials.getAccessKey())) {
            IMLog.e("doRealUploadAttachment uploadTokenInfo invalid position=" + index);
            postTaskFailed(uuid, getMediaType(fileType), index, "doRealUploadAttachment uploadTokenInfo invalid position=" + index, total);
            return;
        }
        IMLog.e("uploaderMxm", "start uploader " + uploaderCache.size());
        // On a cache hit, the uploader object cached for this uuid and attachment hash is started
        // again instead of a new one being built.
        if (tryUploadFromCache(uuid, index, attachment, total, uploadCredentials, localPath, fileType, tracker)) {
            return;
        }

        if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) {
            startImageUpload(requestId, uuid, index, attachment, total, uploadCredentials, localPath, tracker);
        } else if ("file_ext_value_type_video".equalsIgnoreCase(fileType)) {
            startUploader(uuid, index, attachment, total, uploadCredentials, createVideoUploader(requestId, index, attachment, total), MediaType.VIDEO, tracker);
        } else if ("file_ext_value_type_audio".equalsIgnoreCase(fileType)) {
            startUploader(uuid, index, attachment, total, uploadCredentials, createAudioUploader(requestId, index, attachment, total), MediaType.AUDIO, tracker);
        } else if ("file_ext_value_type_file".equals(fileType)) {
            startFileUpload(uuid, requestId, index, attachment, total, uploadCredentials, tracker);
        }
    }

    /**
     * Builds the image uploader, caches it under uuid_hash and queues a task that sets the domain,
     * data source, credentials and space name before starting the uploader. The credentials are
     * checked again inside the task, because in single-task mode it may run long after queuing.
     */
    private void startImageUpload(final int requestId, final String uuid, final int index, final Attachment attachment, final int total, final UploadCredentials uploadCredentials, final String localPath, final ProgressTracker tracker) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestId), uuid, new Integer(index),
                attachment, new Integer(total), uploadCredentials, localPath, tracker}, this, redirect, false, 42250).isSupported) {
            return;
        }
        final BDImageUploader uploader = createImageUploader(requestId, index, attachment, total);
        if (uploader == null) {
            IMLog.e("doRealUploadAttachment upload image failed to instance TTImageUploader position=" + index);
            postTaskFailed(uuid, MediaType.IMG, index, "doRealUploadAttachment upload image failed to instance TTImageUploader position=" + index, total);
            return;
        }
        final UploadContext record = new UploadContext(uploader.hashCode(), MediaType.IMG, uuid, index, total, tracker, attachment.getHash());
        // Cached like the video uploaders, so that success or failure closes it in removeTask.
        uploaderCache.put(buildAttachKey(uuid, attachment.getHash()), new MediaUploadHolder(uploader, MediaType.IMG));

        // The record is registered in taskMap by addTask2 before the task can run, so the first
        // callback from start() finds it.
        addTask2(new Runnable() {

            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 42205).isSupported) {
                    return;
                }
                IMLog.d("doRealUploadAttachment upload image localPath=" + localPath + " position=" + index);
                if (TextUtils.isEmpty(uploadCredentials.getSessionToken()) || TextUtils.isEmpty(uploadCredentials.getAccessKey())) {
                    IMLog.d("doRealUploadAttachment upload image uploadTokenInfo invalid position=" + index);
                    onUploadFail(uploader.hashCode(), "doRealUploadAttachment upload image uploadTokenInfo invalid position=" + index);
                } else {
                    String domain = "";
                    try {
                        // Only the host part of the first host entry is used. If parsing throws or
                        // yields no host, as with a bare host name without a scheme, the raw entry
                        // is used instead.
                        domain = new URI(uploadCredentials.getHosts().get(0)).getHost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IMLog.d("doRealUploadAttachment domain " + domain);
                    uploader.setUploadDomain(TextUtils.isEmpty(domain) ? uploadCredentials.getHosts().get(0) : domain);
                    // A file path is handed over only when there is no upload Uri and the app
                    // targets an SDK below 30. Otherwise the uploader reads through
                    // FileMediaDataReader, which receives both the path and the Uri.
                    if (attachment.getUploadUri() == null && IMClient.getInstance().getContext().getApplicationInfo().targetSdkVersion < 30) {
                        IMLog.e("ttuploader", "set file path");
                        uploader.setFilePath(1, new String[]{localPath});
                    } else {
                        IMLog.e("ttuploader", "setMediaDataReader");
                        uploader.setMediaDataReader(new FileMediaDataReader("UPLOAD_IMAGE", attachment.getLocalPath(), attachment.getUploadUri()), total);
                    }
                    IMLog.e("ttmn", "path = " + localPath);
                    IMLog.e("ttmn", "set assess key: " + uploadCredentials.getAccessKey() + " space name :" + uploadCredentials.getSpaceName());
                    uploader.setTopAccessKey(uploadCredentials.getAccessKey());
                    uploader.setTopSecretKey(uploadCredentials.getSecretKey());
                    uploader.setTopSessionToken(uploadCredentials.getSessionToken());
                    // ImageX attachments upload to the token's ImageX space, all others to its
                    // regular space.
                    if (attachment.isUseImageX()) {
                        uploader.setSpaceName(uploadCredentials.getImageXSpaceName());
                    } else {
                        uploader.setSpaceName(uploadCredentials.getSpaceName());
                    }
                    uploader.start();
                }
            }
        }, record);
    }

    /**
     * Joins the two parts with an underscore; for example, uuid abc and hash h1 give abc_h1.
     * uploaderCache entries, disk resume keys and the cleanup in removeTask and onTaskFinished all
     * use this form, so they match only when both parts are identical.
     */
    private String buildAttachKey(String msgHashKey, String attachHash) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msgHashKey, attachHash}, this, redirect, false, 42232);
        if (result.isSupported) {
            return (String) result.result;
        }
        return msgHashKey + "_" + attachHash;
    }

    /**
     * Returns true when an uploader for this uuid and attachment hash is already cached and has
     * been queued again under a new UploadContext. The cached uploader is only started again; no
     * new domain, file or credentials are set on it. A missing or null entry, or an image entry
     * without an image uploader, returns false so the caller builds a new uploader.
     */
    private boolean tryUploadFromCache(String uuid, final int index, final Attachment attachment,
                                       final int total, final UploadCredentials uploadCredentials, final String localPath, String fileType, ProgressTracker progressTracker) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uuid, new Integer(index),
                attachment, new Integer(total), uploadCredentials, localPath, fileType, progressTracker}, this, redirect, false, 42256);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String msgAttachKey = buildAttachKey(uuid, attachment.getHash());
        IMLog.i("cacheUploader doUploadWithCache()msgAttachKey:" + msgAttachKey + " contains: "
                + uploaderCache.containsKey(msgAttachKey));
        // An entry exists here only between startImageUpload or startUploader and the removeTask
        // that success or failure runs, or after stopUploader2, which stops without removing it.
        if (uploaderCache.containsKey(msgAttachKey)) {
            IMLog.e("uploaderMxm", " get uploader from cache  image " + uploaderCache.containsKey(uuid));
            if (uploaderCache.get(msgAttachKey) == null) {
                return false;
            }
            if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) {
                final BDImageUploader uploader = uploaderCache.get(msgAttachKey).getImageUploader();
                if (uploader != null) {
                    IMLog.e("uploaderMxm", "getUploader from map image");
                    final UploadContext record = new UploadContext(uploader.hashCode(), MediaType.IMG, uuid, index, total, progressTracker, attachment.getHash());
                    addTask2(new Runnable() {

                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, redirect, false, 42206).isSupported) {
                                return;
                            }
                            IMLog.d("doRealUploadAttachment upload image localPath=" + localPath + " position=" + index);
                            if (TextUtils.isEmpty(uploadCredentials.getSessionToken()) || TextUtils.isEmpty(uploadCredentials.getAccessKey())) {
                                IMLog.d("doRealUploadAttachment upload image uploadTokenInfo invalid position=" + index);
                                onUploadFail(uploader.hashCode(), "doRealUploadAttachment upload image uploadTokenInfo invalid position=" + index);
                            } else {
                                uploader.start();
                            }
                        }
                    }, record);
                    return true;
                }
            } else {
                // For any type other than image, the holder's video uploader is reused together
                // with the media type saved in the holder.
                final BDVideoUploader uploader = uploaderCache.get(msgAttachKey).getVideoUploader();
                final UploadContext record = new UploadContext(uploader.hashCode(), uploaderCache.get(msgAttachKey).getMediaType(), uuid, index, total, progressTracker, attachment.getHash());
                if (uploader != null) {
                    IMLog.e("uploaderMxm", "getUploader from map video");
                    addTask2(new Runnable() {
                        public static ChangeQuickRedirect redirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, redirect, false, 42182).isSupported) {
                                return;
                            }

                            if (TextUtils.isEmpty(uploadCredentials.getSessionToken()) || TextUtils.isEmpty(uploadCredentials.getAccessKey())) {
                                IMLog.d("doRealUploadAttachment upload video uploadTokenInfo invalid position=" + index);
                                onUploadFail(uploader.hashCode(), "doRealUploadAttachment upload video uploadTokenInfo invalid position=" + index);
                            } else {
                                IMLog.e("uploaderMxm", " do uploader with cache start  uploader hashcode " + uploader.hashCode());
                                uploader.start();
                            }
                        }
                    }, record);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs the length and passes the attachment to startUploader with a generic file uploader and
     * MediaType FILE.
     */
    private void startFileUpload(final String uuid, final int requestId, final int index, final Attachment attachment, final int total, final UploadCredentials uploadCredentials, final ProgressTracker tracker) {
        if (PatchProxy.proxy(new Object[]{uuid, new Integer(requestId), new Integer(index),
                attachment, new Integer(total), uploadCredentials, tracker}, this, redirect, false, 42221).isSupported) {
            return;
        }

        IMLog.e("UploadManagerFile", " file length" + attachment.getLength());
        startUploader(uuid, index, attachment, total, uploadCredentials, createFileUploader(requestId, index, attachment, total), MediaType.FILE, tracker);
    }


    /**
     * Shared start path for video, audio and file uploads. The uploader is put into uploaderCache
     * under uuid_hash before the task is queued, so tryUploadFromCache can find it again, and
     * success or failure closes it through removeTask. A null uploader, left by a builder that
     * threw, is reported as a failed task.
     */
    private void startUploader(final String uuid, final int index, final Attachment attachment, final int total,
                               final UploadCredentials uploadCredentials, final BDVideoUploader uploader, final MediaType mediaType, ProgressTracker tracker) {
        if (PatchProxy.proxy(new Object[]{uuid, new Integer(index), attachment, new Integer(total), uploadCredentials, uploader, mediaType, tracker}, this, redirect, false, 42233).isSupported) {
            return;
        }
        if (uploader == null) {
            IMLog.e("doRealUploadAttachment upload File failed to instance TTImageUploader position=" + index);
            postTaskFailed(uuid, mediaType, index, "doRealUploadAttachment upload file failed to instance TTFilEUploader position=" + index, total);
            return;
        }
        final UploadContext record = new UploadContext(uploader.hashCode(), mediaType, uuid, index, total, tracker, attachment.getHash());
        final Runnable task = new Runnable() {

            public static ChangeQuickRedirect redirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, redirect, false, 42183).isSupported) {
                    return;
                }
                IMLog.d("doRealUploadAttachment upload file localPath=" + attachment.getUploadUri() + " position=" + index);
                if (TextUtils.isEmpty(uploadCredentials.getSessionToken()) || TextUtils.isEmpty(uploadCredentials.getAccessKey())) {
                    IMLog.d("doRealUploadAttachment upload audio uploadTokenInfo invalid position=" + index);
                    onUploadFail(uploader.hashCode(), "doRealUploadAttachment upload audio uploadTokenInfo invalid position=" + index);
                } else {
                    String domain = "";
                    try {
                        domain = new URI(uploadCredentials.getHosts().get(0)).getHost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IMLog.d("doRealUploadAttachment domain " + domain);
                    uploader.setUploadDomain(TextUtils.isEmpty(domain) ? uploadCredentials.getHosts().get(0) : domain);
                    // Unlike images, the data reader is set when there is an upload Uri or the
                    // target SDK is 30 or higher. A non-empty local path is set as well, so both
                    // sources may be configured together.
                    if (attachment.getUploadUri() != null || IMClient.getInstance().getContext().getApplicationInfo().targetSdkVersion >= 30) {
                        IMLog.e("ttuploader", "setMediaDataReader file");
                        uploader.setMediaDataReader(new FileMediaDataReader("UPLOAD_VIDEO", attachment.getLocalPath(), attachment.getUploadUri()));
                    }
                    if (!TextUtils.isEmpty(attachment.getLocalPath())) {
                        uploader.setPathName(attachment.getLocalPath());
                    }
                    IMLog.e("ttmn", "set assess key: " + uploadCredentials.getAccessKey() + " space name :" + uploadCredentials.getSpaceName());
                    uploader.setTopAccessKey(uploadCredentials.getAccessKey());
                    uploader.setTopSecretKey(uploadCredentials.getSecretKey());
                    uploader.setTopSessionToken(uploadCredentials.getSessionToken());
                    // The regular space name is always used here, even for attachments that use
                    // ImageX.
                    uploader.setSpaceName(uploadCredentials.getSpaceName());
                    uploader.start();

                    IMLog.e("uploaderMxm", "file uploader start uploader hashcode " + uploader.hashCode() + " recordAttachHash: " + buildAttachKey(record.getPath(), record.getRequestId()));
                }
            }
        };
        // The cache entry is written before addTask2, so even a task that starts at once has its
        // uploader findable for cleanup.
        final String msgAttachKey = buildAttachKey(uuid, attachment.getHash());
        uploaderCache.put(msgAttachKey, new MediaUploadHolder(uploader, mediaType));
        IMLog.i("cacheUploader put() mediaType: " + mediaType + " msgAttachKey: " + msgAttachKey);
        addTask2(task, record);
    }

    /**
     * Maps file type strings to MediaType, ignoring case. The generic file type and any unknown
     * value become OTHER, not FILE.
     */
    private MediaType getMediaType(String fileType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileType}, this, redirect, false, 42247);
        if (result.isSupported) {
            return (MediaType) result.result;
        }
        if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) {
            return MediaType.IMG;
        } else if ("file_ext_value_type_video".equalsIgnoreCase(fileType)) {
            return MediaType.VIDEO;
        } else if ("file_ext_value_type_audio".equalsIgnoreCase(fileType)) {
            return MediaType.AUDIO;
        } else {
            return MediaType.OTHER;
        }
    }

    /**
     * Last step of a successful upload: marks the record with 4, attaches the URLs, posts message
     * 4 (onRecordFinished for listeners) and drops the record from taskMap. In single-task mode
     * the next queued upload is started. For an unknown id the record is null, and submitNextTask
     * then does nothing.
     */
    private void onMediaUrlReady(int uploadId, MediaUrls mediaUrls) {
        if (PatchProxy.proxy(new Object[]{new Integer(uploadId), mediaUrls}, this, redirect, false, 42230).isSupported) {
            return;
        }
        synchronized (taskMap) {
            UploadContext record = taskMap.get(uploadId);
            if (record != null) {
                record.updateProgress(4);
                record.applyMediaUrls(mediaUrls);
                handler.sendMessage(handler.obtainMessage(4, record));
                taskMap.remove(uploadId);
            }
            boolean singleTask = IMClient.getInstance().getOptions().singleTaskForUpload;
            if (singleTask) {
                submitNextTask(record);
            }
        }
    }

    /**
     * Ends a record whose upload succeeded but whose URL lookup failed. It posts message 5 so
     * listeners get onTaskFinished with the reason, removes the record and, in single-task mode,
     * advances the queue. The uploader was already closed and uncached when the upload succeeded.
     */
    private void onUploadCancel(int uploadId, String reason) {
        if (PatchProxy.proxy(new Object[]{new Integer(uploadId), reason}, this, redirect, false, 42258).isSupported) {
            return;
        }
        synchronized (taskMap) {
            UploadContext record = taskMap.get(uploadId);
            if (record != null) {
                postTaskFinished(record.getPath(), record.getMediaType(), record.getPosition(), reason, record.getCount());
                taskMap.remove(uploadId);
            }
            boolean singleTask = IMClient.getInstance().getOptions().singleTaskForUpload;
            if (singleTask) {
                submitNextTask(record);
            }
        }
    }

    /**
     * Posts message 5, and the handler passes the MediaTask to onTaskFinished together with
     * task.isLast(). The fourth argument carries a reason text; callers pass error messages in it.
     */
    private void postTaskFinished(String path, MediaType type, int position, String filePath, int count) {
        if (PatchProxy.proxy(new Object[]{path, type, new Integer(position), filePath, new Integer(count)}, this, redirect, false, 42215).isSupported) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(5, new MediaTask(path, type, position, filePath, count)));
    }

    /**
     * Success on the video path: closes and uncaches the uploader through removeTask, marks the
     * record with 2, stores uri, vid and cover, and posts message 2. The record stays in taskMap
     * and the single-task queue is not advanced; that waits for onMediaUrlReady or onUploadCancel.
     */
    private void onUploadSuccess(int uploadId, String uri, String vid, String coverUri) {
        if (PatchProxy.proxy(new Object[]{new Integer(uploadId), uri, vid, coverUri}, this, redirect, false, 42249).isSupported) {
            return;
        }
        synchronized (taskMap) {
            UploadContext record = taskMap.get(uploadId);
            if (record != null) {
                IMLog.e("uploaderMxm", "upload success");
                removeTask(record);
                record.updateProgress(2);
                record.setUri(uri);
                record.setVid(vid);
                record.setCoverUri(coverUri);
                handler.sendMessage(handler.obtainMessage(2, record));
            }
        }
    }

    /**
     * Success on the image path, following the same steps as the video overload. The storage key
     * also becomes the record's file name, and the encryption values are stored as the note below
     * lists.
     */
    private void onUploadSuccess(int uploadId, String imageTosKey, boolean isEncryption, String encrptTosKey, String secretKey, String algorithm) {
        if (PatchProxy.proxy(new Object[]{new Integer(uploadId), imageTosKey, new Byte(isEncryption ? (byte) 1 : (byte) 0), encrptTosKey, secretKey, algorithm}, this, redirect, false, 42253).isSupported) {
            return;
        }
        synchronized (taskMap) {
            UploadContext record = taskMap.get(uploadId);
            if (record != null) {
                IMLog.e("uploaderMxm", "upload success image");
                removeTask(record);
                record.updateProgress(2);
                record.setUri(imageTosKey);
                record.setFileName(imageTosKey);
                /**
                 * localPath 存放加密资源encryTosKey
                 * sourceKey存放原始资源key secretKey
                 * preview 存放预览图resourceKey algorithm
                 * */
                record.setLocalPath(encrptTosKey);
                record.setSourceKey(secretKey);
                record.setEncrypted(isEncryption);
                record.setPreviewKey(algorithm);
                handler.sendMessage(handler.obtainMessage(2, record));
            }
        }
    }


    /**
     * Posts message 1, which the handler delivers to listeners as onRecordCreated. Unknown ids are
     * ignored. sequence carries the uploader's progress value.
     */
    private void onUploadProgress(int uploadId, int sequence) {
        if (PatchProxy.proxy(new Object[]{new Integer(uploadId), new Integer(sequence)}, this, redirect, false, 42257).isSupported) {
            return;
        }
        UploadContext record;
        synchronized (taskMap) {
            record = taskMap.get(uploadId);
        }
        if (record != null) {
            record.updateProgress(1);
            record.setSequence(sequence);
            handler.sendMessage(handler.obtainMessage(1, record));
        }
    }

    /**
     * Fails a record: removeTask closes and uncaches the uploader, and onTaskFinished then looks
     * up the same key, which removeTask has already removed. The record is dropped, message 3 is
     * posted for listeners and, in single-task mode, the queue is advanced. An unknown id does
     * nothing at all, not even advancing the queue.
     */
    private void onUploadFail(int uploadId, String filePath) {
        if (PatchProxy.proxy(new Object[]{new Integer(uploadId), filePath}, this, redirect, false, 42245).isSupported) {
            return;
        }
        synchronized (taskMap) {
            UploadContext record = taskMap.get(uploadId);
            if (record != null) {
                IMLog.e("uploaderMxm", "upload fail " + record.getPath());
                removeTask(record);
                onTaskFinished(record);
                taskMap.remove(uploadId);
                postTaskFailed(record.getPath(), record.getMediaType(), record.getPosition(), filePath, record.getCount());
                boolean singleTask = IMClient.getInstance().getOptions().singleTaskForUpload;
                if (singleTask) {
                    submitNextTask(record);
                }
            }
        }
    }

    /**
     * Closes and drops the cached uploader for this record. The key is rebuilt as uuid_hash from
     * the record, so it has to match the one startUploader or startImageUpload stored.
     */
    private void removeTask(UploadContext record) {
        if (PatchProxy.proxy(new Object[]{record}, this, redirect, false, 42213).isSupported) {
            return;
        }
        String msgAttachHash = buildAttachKey(record.getPath(), record.getRequestId());
        cancelUploader(msgAttachHash);
    }

    /**
     * Closes whichever of the image and video uploaders the holder has, then removes the entry. A
     * missing key or a null entry does nothing. The record in taskMap is left alone, so no
     * listener event follows from this call by itself.
     */
    public void cancelUploader(String msgAttachHash) {
        if (PatchProxy.proxy(new Object[]{msgAttachHash}, this, redirect, false, 42234).isSupported) {
            return;
        }

        if (uploaderCache.containsKey(msgAttachHash) && uploaderCache.get(msgAttachHash) != null) {
            if (uploaderCache.get(msgAttachHash).getImageUploader() != null) {
                uploaderCache.get(msgAttachHash).getImageUploader().close();
            }
            if (uploaderCache.get(msgAttachHash).getVideoUploader() != null) {
                uploaderCache.get(msgAttachHash).getVideoUploader().close();
            }
            uploaderCache.remove(msgAttachHash);
            IMLog.i("cacheUploader remove() msgAttachKey: " + msgAttachHash);
        }
    }

    /**
     * Stops the uploader cached under this record's uuid_hash key, without closing it or removing
     * it from the cache.
     */
    public void onTaskFinished(UploadContext record) {
        if (PatchProxy.proxy(new Object[]{record}, this, redirect, false, 42240).isSupported) {
            return;
        }
        String msgAttachHash = buildAttachKey(record.getPath(), record.getRequestId());
        stopUploader2(msgAttachHash);
    }

    /**
     * Stops the cached uploaders for a key but keeps the entry, so tryUploadFromCache can start
     * the same uploader again. An empty key returns at once without flushing events; any other key
     * flushes SDK events even when nothing was cached.
     */
    public void stopUploader2(String msgAttachHash) {
        if (PatchProxy.proxy(new Object[]{msgAttachHash}, this, redirect, false, 42251).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(msgAttachHash)) {
            return;
        }
        if (uploaderCache.containsKey(msgAttachHash) && uploaderCache.get(msgAttachHash) != null) {
            if (uploaderCache.get(msgAttachHash).getImageUploader() != null) {
                IMLog.e("uploaderMxm", "getImageUploader stop uploader hashcod" + uploaderCache.get(msgAttachHash).getImageUploader().hashCode());
                uploaderCache.get(msgAttachHash).getImageUploader().stop();
            }
            if (uploaderCache.get(msgAttachHash).getVideoUploader() != null) {
                IMLog.e("uploaderMxm", "getVideoUploader stop uploader hashcode" + uploaderCache.get(msgAttachHash).getVideoUploader().hashCode());
                uploaderCache.get(msgAttachHash).getVideoUploader().stop();
            }
            IMLog.i("cacheUploader stopUploader() msgAttachHash: " + msgAttachHash);
        }
        requestUploadEvents();
    }

    /**
     * Posts message 3. The handler calls onTaskProgress on the listeners and reports a failed
     * upload metric for the message.
     */
    private void postTaskFailed(String path, MediaType type, int position, String filePath, int count) {
        if (PatchProxy.proxy(new Object[]{path, type, new Integer(position), filePath, new Integer(count)}, this, redirect, false, 42216).isSupported) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(3, new MediaTask(path, type, position, filePath, count)));
    }

    /**
     * Registers the record in taskMap, then runs the upload task. In single-task mode the task is
     * appended to singleTaskQueue and started at once only when the queue was empty, which makes
     * it the head; otherwise submitNextTask starts it later. Without that option every task runs
     * on its own through Task.execute. The record goes into taskMap first because uploader
     * callbacks can arrive as soon as start() runs.
     */
    private void addTask2(final Runnable runnable, UploadContext record) {
        if (PatchProxy.proxy(new Object[]{runnable, record}, this, redirect, false, 42260).isSupported) {
            return;
        }
        IMLog.i("addTask() singleTaskForUpload: hash()" + buildAttachKey(record.getPath(), record.getRequestId()) + " hash:" + record.hashCode());
        synchronized (taskMap) {
            taskMap.put(record.getMessageId(), record);
            boolean singleTask = IMClient.getInstance().getOptions().singleTaskForUpload;
            if (singleTask) {
                UploadTask uploadTask = new UploadTask(record, runnable);
                singleTaskQueue.add(uploadTask);
                IMLog.i("singleQueue add() record.hashCode(): " + record.hashCode());
                // Example: with A already queued, adding B makes the size 2, so B waits until A
                // ends and submitNextTask starts it.
                if (singleTaskQueue.size() == 1) {
                    Task.execute(uploadTask, null);
                }
            } else {
                Task.execute(new ITaskRunnable<Boolean>() {

                    public static ChangeQuickRedirect redirect;

                    @Override
                    public Boolean onRun() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42184);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        runnable.run();
                        return true;
                    }
                }, null);
            }
        }
    }

    /**
     * Advances the single-task queue. The head is the running task. If it is the context that just
     * ended (compared by hashCode), it is removed and the new head, if any, is started and stays at
     * the head until it ends. Example: with queue [A, B] and A ending, A is removed and B is
     * started. A null context does nothing.
     */
    private void submitNextTask(UploadContext uploadContext) {
        if (PatchProxy.proxy(new Object[]{uploadContext}, this, redirect, false, 42228).isSupported) {
            return;
        }
        IMLog.i("nextTaskQueueItem() start() singleQueue.size(): " + singleTaskQueue.size());
        if (uploadContext != null && !singleTaskQueue.isEmpty()) {
            UploadTask uploadTask = singleTaskQueue.peek();
            UploadContext uploadRecord = uploadTask.getContext();
            if (uploadContext.hashCode() == uploadRecord.hashCode()) {
                singleTaskQueue.poll();
                uploadTask = singleTaskQueue.peek();
                uploadRecord = uploadTask != null ? uploadTask.getContext() : null;
            }
            if (uploadRecord != null) {
                IMLog.i("nextTaskQueueItem() submit msgUid:" + uploadRecord.getPath() + " hash: " + uploadRecord.hashCode());
                Task.execute(uploadTask, null);
            }
        }
    }

    /**
     * Drops every record and queued task. Uploaders already running are not stopped and
     * uploaderCache is left as it is. Their later callbacks find no record: success, progress and
     * failure do nothing, and onMediaUrlReady and onUploadCancel post no event.
     */
    public void clearTasks() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 42225).isSupported) {
            return;
        }
        synchronized (taskMap) {
            taskMap.clear();
            singleTaskQueue.clear();
        }
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first uses this class.
     */
    private static final class SingletonHolder {

        private static final UploadManager instance = new UploadManager();
    }

    /**
     * Runs on the main looper and turns numbered messages into listener calls: 1 goes to
     * onRecordCreated, 2 to onRecordProgress plus a success metric, 3 to onTaskProgress plus a
     * failure metric, 4 to onRecordFinished and 5 to onTaskFinished. Other message codes and null
     * payloads are ignored.
     */
    private static class UploadHandler extends Handler {

        public static ChangeQuickRedirect redirect;

        private List<MediaListener> listeners;

        /**
         * Holds the manager's own list object, so listeners added later are seen too.
         */
        public UploadHandler(Looper looper, List<MediaListener> listeners) {
            super(looper);
            this.listeners = listeners;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, redirect, false, 42208).isSupported) {
                return;
            }
            switch (msg.what) {
                case 1:
                    UploadContext record = (UploadContext) msg.obj;
                    if (record != null) {
                        notifyRecordCreated(record);
                    }
                    break;
                case 4:
                    record = (UploadContext) msg.obj;
                    if (record != null) {
                        notifyRecordFinished(record);
                    }
                    break;
                case 2:
                    record = (UploadContext) msg.obj;
                    if (record != null) {
                        notifyRecordSuccess(record);
                    }
                    break;
                case 5:
                    MediaTask task = (MediaTask) msg.obj;
                    if (task != null) {
                        notifyTaskFinished(task);
                    }
                    break;
                case 3:
                    task = (MediaTask) msg.obj;
                    if (task != null) {
                        notifyTaskFailed(task);
                    }
                    break;
            }
        }

        private void notifyRecordCreated(UploadContext record) {
            if (PatchProxy.proxy(new Object[]{record}, this, redirect, false, 42209).isSupported) {
                return;
            }
            if (listeners == null) {
                return;
            }
            for (MediaListener listener : listeners) {
                if (listener != null) {
                    listener.onRecordCreated(record);
                }
            }
        }

        private void notifyRecordFinished(UploadContext record) {
            if (PatchProxy.proxy(new Object[]{record}, this, redirect, false, 42210).isSupported) {
                return;
            }
            if (listeners == null) {
                return;
            }
            for (MediaListener listener : listeners) {
                if (listener != null) {
                    // Passes along record.isCompleted() as the second argument.
                    listener.onRecordFinished(record, record.isCompleted());
                }
            }
        }

        /**
         * Tells the listeners with record.isReady(), then reports the message metric once.
         */
        private void notifyRecordSuccess(UploadContext record) {
            if (PatchProxy.proxy(new Object[]{record}, this, redirect, false, 42212).isSupported) {
                return;
            }
            if (listeners == null) {
                return;
            }
            for (MediaListener listener : listeners) {
                if (listener != null) {
                    listener.onRecordProgress(record, record.isReady());
                }
            }

            // Reports imsdk_upload_msg with result 0 and the time since the PendingMessage was
            // created. Removing the entry afterwards means a message with several attachments is
            // reported only for its first success or failure.
            PendingMessage pendingMessage = UploadManager.getInstance().msgTimeMap.get(record.getPath());
            if (pendingMessage != null) {
                MetricReporter.getInstance().event("imsdk_upload_msg")
                        .put("conversation_id", pendingMessage.message.getConversationId())
                        .put("result", 0)
                        .put("msg_type", pendingMessage.message.getMsgType())
                        .put("upload_cost_time", System.currentTimeMillis() - pendingMessage.createTime).report();
            }
            UploadManager.getInstance().msgTimeMap.remove(record.getPath());
        }

        private void notifyTaskFinished(MediaTask task) {
            if (PatchProxy.proxy(new Object[]{task}, this, redirect, false, 42211).isSupported) {
                return;
            }
            if (listeners == null) {
                return;
            }
            for (MediaListener listener : listeners) {
                if (listener != null) {
                    // Passes along task.isLast(), so listeners can tell whether this is the last
                    // attachment of the message.
                    listener.onTaskFinished(task, task.isLast());
                }
            }
        }

        private void notifyTaskFailed(MediaTask task) {
            if (PatchProxy.proxy(new Object[]{task}, this, redirect, false, 42207).isSupported) {
                return;
            }
            if (listeners == null) {
                return;
            }
            for (MediaListener listener : listeners) {
                if (listener != null) {
                    listener.onTaskProgress(task, task.isLast());
                }
            }
            // Reports result 1 with error_code -1 and the task's name as error_msg, using the
            // entry found in msgTimeMap under task.getUrl(). The entry is removed afterwards, as
            // on the success path.
            PendingMessage pendingMessage = UploadManager.getInstance().msgTimeMap.get(task.getUrl());
            if (pendingMessage != null) {
                MetricReporter.getInstance().event("imsdk_upload_msg")
                        .put("conversation_id", pendingMessage.message.getConversationId())
                        .put("result", 1)
                        .put("msg_type", pendingMessage.message.getMsgType())
                        .put("upload_cost_time", System.currentTimeMillis() - pendingMessage.createTime)
                        .put("error_msg", task.getName())
                        .put("error_code", -1).report();
            }
            UploadManager.getInstance().msgTimeMap.remove(task.getUrl());

        }
    }
}
