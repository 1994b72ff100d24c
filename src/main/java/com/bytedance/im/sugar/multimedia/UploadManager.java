/*
 * Uploads a message's media attachments (image, video, audio) to remote storage and reports each
 * step to registered listeners on the main thread. A call to uploadAttachments checks the message
 * and then handles each attachment in turn. It makes sure a usable upload token is cached,
 * fetching one when needed, then builds an uploader for the attachment's type, records it in
 * taskQueue under the uploader's hashCode, and starts it on a background task. The uploader's
 * callbacks find that record by id, and handlers turn each outcome into a handler message that
 * LocalHandler sends out. After an upload succeeds, a media-URL request fills in the record and
 * triggers a second round of notifications.
 */
package com.bytedance.im.sugar.multimedia;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.AttachmentUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.ImSDKMonitorHelper;
import com.bytedance.im.core.metric.TeaEventMonitorBuilder;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MediaTokenType;
import com.bytedance.im.core.proto.MediaType;
import com.bytedance.im.core.proto.ReadURLFrom;
import com.bytedance.im.sugar.multimedia.handler.GetMediaUrlHandler;
import com.bytedance.im.sugar.multimedia.handler.GetUploadTokenHandler;
import com.ss.ttuploader.TTImageInfo;
import com.ss.ttuploader.TTImageUploader;
import com.ss.ttuploader.TTImageUploaderListener;
import com.ss.ttuploader.TTVideoInfo;
import com.ss.ttuploader.TTVideoUploader;
import com.ss.ttuploader.TTVideoUploaderListener;
import com.ss.ttuploader.UploadEventManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 该类用于消息多媒体资源上传至TOS管理
 */
public class UploadManager {

    /**
     * Values of android.os.Message.what that LocalHandler switches on; each carries a TaskRecord
     * (progress, success, get-URL success) or a FailResult (the two failures) in msg.obj.
     */
    private static final int MSG_UPLOAD_PROGRESS = 1;
    private static final int MSG_UPLOAD_SUCCESS = 2;
    private static final int MSG_UPLOAD_FAIL = 3;
    private static final int MSG_GET_URL_SUCCESS = 4;
    private static final int MSG_GET_URL_FAIL = 5;

    /**
     * Each getXxxUploader call reads these when it builds an uploader, so a setter change affects
     * only uploaders built after it. Audio uploads read mVideoUploadConfig; mAudioUploadConfig and
     * mFileUploadConfig are only stored here.
     */
    private VideoUploadConfig mVideoUploadConfig;
    private ImageUploadConfig mImageUploadConfig;
    private AudioUploadConfig mAudioUploadConfig;
    private FileUploadConfig mFileUploadConfig;
    /**
     * Cached VSDK-type token, used for every attachment whose isUseImageX() is false.
     * uploadAttachment treats it as usable only when it is non-null, has at least one host, and
     * has a non-empty token and access key.
     */
    private UploadTokenInfo mUploadTokenInfo;
    /**
     * Cached IMAGEX-type token for attachments with isUseImageX() true, checked by the same rule
     * as mUploadTokenInfo.
     */
    private UploadTokenInfo mUploadTokenInfoImageX;
    /**
     * Active uploads keyed by the uploader object's hashCode, which is the taskId every uploader
     * callback passes back. Every read or write holds the map's own monitor, because the entries
     * are added from background tasks and read from the uploader SDK's callbacks.
     */
    private Map<Integer, TaskRecord> taskQueue;
    /**
     * Copy-on-write list: LocalHandler iterates a snapshot, so a listener may register or
     * unregister during a notification without a ConcurrentModificationException.
     */
    private List<IUploadListener> listeners;
    /**
     * Bound to the main looper, so every IUploadListener callback runs on the main thread whatever
     * thread raised the event.
     */
    private Handler handler;
    /**
     * Start-of-upload metric model per message uuid, consumed and removed by LocalHandler on the
     * first upload success or failure reported for that uuid.
     */
    private Map<String, UploadMetriceModel> uploadMerticeMap;

    /**
     * Default config objects are created here so the uploader builders never read a null config;
     * the setters below also refuse null.
     */
    private UploadManager() {
        this.mVideoUploadConfig = new VideoUploadConfig();
        this.mImageUploadConfig = new ImageUploadConfig();
        this.mAudioUploadConfig = new AudioUploadConfig();
        this.mFileUploadConfig = new FileUploadConfig();
        this.taskQueue = new LinkedHashMap<>();
        this.listeners = new CopyOnWriteArrayList<>();
        this.handler = new LocalHandler(Looper.getMainLooper(), listeners);
        this.uploadMerticeMap = new HashMap<String, UploadMetriceModel>();
    }

    /**
     * Lazy-holder singleton: the JVM runs this class's initializer on the first inst() call, and
     * class initialization is thread-safe, so exactly one UploadManager is built without explicit
     * locking.
     */
    private static final class InstanceHolder {
        private static final UploadManager sInstance = new UploadManager();
    }

    /**
     * Single shared instance; LocalHandler also reaches uploadMerticeMap through it, because as a
     * static nested class it has no outer reference.
     */
    public static UploadManager inst() {
        return InstanceHolder.sInstance;
    }

    /**
     * get toss upload token
     */
    public void getUploadToken(int inboxType, IRequestListener<UploadTokenInfo> listener) {
        // Always asks for a VSDK token; the video and audio 10401 paths use this overload too.
        GetUploadTokenHandler getUploadTokenHandler = new GetUploadTokenHandler(listener);
        getUploadTokenHandler.getToken(inboxType, MediaTokenType.VSDK);
    }

    /**
     * get toss upload token
     *
     * @param mediaTokenType token 类型， VSDK, IMAGEX
     */
    public void getUploadToken(int inboxType, MediaTokenType mediaTokenType, IRequestListener<UploadTokenInfo> listener) {
        // The handler reports to listener; this method does not cache the result, so callers store
        // it themselves, as uploadAttachment does.
        GetUploadTokenHandler getUploadTokenHandler = new GetUploadTokenHandler(listener);
        getUploadTokenHandler.getToken(inboxType, mediaTokenType);
    }

    /**
     * 通过附件信息获取媒体url信息
     *
     * @param attachment 附件
     */
    public void getMediaUrl(int inboxType, Attachment attachment, IRequestListener<GetMediaUrlInfo> listener) {
        // Chooses the URL source from the attachment's own flag, so an ImageX-uploaded attachment
        // is resolved through URL_IMAGEX and every other one through URL_VSDK.
        ReadURLFrom urlFrom = ReadURLFrom.URL_VSDK;
        if (attachment.isUseImageX()) {
            urlFrom = ReadURLFrom.URL_IMAGEX;
        }
        GetMediaUrlHandler getUploadTokenHandler = new GetMediaUrlHandler(listener);
        getUploadTokenHandler.get(inboxType, attachment, urlFrom);
    }

    /**
     * 通过附件信息获取媒体url信息
     *
     * @param attachment  附件
     * @param readURLFrom url 来源
     */
    public void getMediaUrl(int inboxType, Attachment attachment, ReadURLFrom readURLFrom,
                            IRequestListener<GetMediaUrlInfo> listener) {
        // Same request as the overload above, but the caller picks the source and the attachment's
        // isUseImageX flag is ignored.
        GetMediaUrlHandler getUploadTokenHandler = new GetMediaUrlHandler(listener);
        getUploadTokenHandler.get(inboxType, attachment, readURLFrom);
    }

    /**
     * set upload token cache
     */
    public void setUploadToken(UploadTokenInfo uploadTokenInfo) {
        // Replaces the VSDK token cache; passing null or an incomplete token makes the next
        // non-ImageX upload fetch a fresh one first.
        mUploadTokenInfo = uploadTokenInfo;
    }

    /**
     * set upload token cache
     */
    public void setUploadTokenInfoImageX(UploadTokenInfo uploadTokenInfo) {
        // Replaces the ImageX token cache, which is consulted only for attachments whose
        // isUseImageX() is true.
        mUploadTokenInfoImageX = uploadTokenInfo;
    }

    /**
     * 刷新Url
     *
     * @param message   需要刷新Url的消息
     */
    public void refreshMediaUrl(int inboxType, Message message, IRequestListener<GetMediaUrlInfo> listener) {
        // The message must carry at least one attachment; only the one at index 0 is refreshed,
        // and its source comes from its isUseImageX flag through getMediaUrl.
        final Attachment attachment = message.getAttachments().get(0);
        getMediaUrl(inboxType, attachment, new IRequestListener<GetMediaUrlInfo>() {
            @Override
            public void onSuccess(GetMediaUrlInfo getMediaUrlInfo) {
                // The attachment edits and the database write run inside Task.execute's onRun, and
                // listener.onSuccess is only called from the callback after that write has
                // finished.
                Task.execute(new ITaskRunnable<GetMediaUrlInfo>() {
                    @Override
                    public GetMediaUrlInfo onRun() {
                        // Overwrites the remote URL on the same Attachment object that belongs to
                        // message, so the merge below sees the new value.
                        attachment.setRemoteUrl(getMediaUrlInfo.getRemoteUrl());
                        Map<String, String> extMap = attachment.getExt();
                        // Preview and thumb URLs are stored only for images and the cover URL only
                        // for videos; other media types update just the remote URL and, if
                        // encrypted, the encrypt fields.
                        if (getMediaUrlInfo.getMediaType() == MediaType.IMG) {
                            extMap.put("s:file_ext_key_preview_url", getMediaUrlInfo.getImgPreviewUrl());
                            extMap.put("s:file_ext_key_thumb_url", getMediaUrlInfo.getImgThumbUrl());
                        } else if (getMediaUrlInfo.getMediaType() == MediaType.VIDEO) {
                            extMap.put("s:file_ext_key_video_cover_url", getMediaUrlInfo.getVideoCoverUrl());
                        }
                        // For encrypted attachments, the encrypted object URL and the encrypted
                        // preview and thumb URLs are written as well; these writes ignore media
                        // type, so they also apply to an encrypted video.
                        if (attachment.isEncrypt()) {
                            attachment.setEncryptUrl(getMediaUrlInfo.getEncryptedImgObjectUrl());
                            extMap.put("s:file_ext_key_preview_encrypt_url", getMediaUrlInfo.getEncryptedPreviewUrl());
                            extMap.put("s:file_ext_key_thumb_encrypt_url", getMediaUrlInfo.getEncryptedImgThumbUrl());
                        }
                        // Folds the updated attachment back into the message content and persists
                        // the message, so the refreshed URLs survive a reload from the database.
                        IMMsgDao.insertOrUpdate(AttachmentUtils.mergeAttachmentIntoContent(message));
                        return getMediaUrlInfo;
                    }
                }, new ITaskCallback<GetMediaUrlInfo>() {
                    @Override
                    public void onCallback(GetMediaUrlInfo getMediaUrlInfo) {
                        // Receives the same GetMediaUrlInfo that onRun returned, after the
                        // database write.
                        listener.onSuccess(getMediaUrlInfo);
                    }
                });
            }

            @Override
            public void onFailure(IMError error) {
                // A failed URL request is passed on as is; nothing on the attachment or in the
                // database changes.
                listener.onFailure(error);
            }
        });
    }

    /**
     * 设置图像上传配置
     */
    public void setImageUploadConfig(ImageUploadConfig imageUploadConfig) {
        // Null is ignored, and the previous or default config stays in effect.
        if (imageUploadConfig == null) {
            return;
        }
        mImageUploadConfig = imageUploadConfig;
    }

    /**
     * 设置视频上传配置
     */
    public void setVideoUploadConfig(VideoUploadConfig videoUploadConfig) {
        // Null is ignored; this config also drives audio uploaders.
        if (videoUploadConfig == null) {
            return;
        }
        mVideoUploadConfig = videoUploadConfig;
    }

    /**
     * 设置音频上传配置
     */
    public void setAudioUploadConfig(AudioUploadConfig audioUploadConfig) {
        // Null is ignored; no uploader builder in this class reads mAudioUploadConfig.
        if (audioUploadConfig == null) {
            return;
        }
        mAudioUploadConfig = audioUploadConfig;
    }

    /**
     * 设置文件上传配置
     */
    public void setFileUploadConfig(FileUploadConfig fileUploadConfig) {
        // Null is ignored; no uploader builder in this class reads mFileUploadConfig.
        if (fileUploadConfig == null) {
            return;
        }
        mFileUploadConfig = fileUploadConfig;
    }

    /**
     * Null is ignored; the list allows duplicates, so a listener registered twice is notified
     * twice per event.
     */
    public void registerListener(IUploadListener listener) {
        if (listener == null) {
            return;
        }
        this.listeners.add(listener);
    }

    /**
     * Removes one occurrence; a notification already iterating its snapshot may still reach the
     * removed listener once.
     */
    public void unregisterListener(IUploadListener listener) {
        if (listener == null) {
            return;
        }
        this.listeners.remove(listener);
    }

    /**
     * Runs on the main looper and fans each posted event out to the shared listener list. It holds
     * that list by reference, so registrations made after construction are seen.
     */
    private static class LocalHandler extends Handler {
        private List<IUploadListener> updateObservers;

        public LocalHandler(Looper looper, List<IUploadListener> updateObservers) {
            super(looper);
            this.updateObservers = updateObservers;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Message codes other than the five MSG_ constants are ignored; a null msg.obj is
            // skipped instead of being passed to listeners.
            switch (msg.what) {
                case MSG_UPLOAD_PROGRESS: {
                    TaskRecord taskRecord = (TaskRecord) msg.obj;
                    if (taskRecord != null) {
                        notifyUploadProgress(taskRecord);
                    }
                    break;
                }
                case MSG_UPLOAD_SUCCESS: {
                    TaskRecord taskRecord = (TaskRecord) msg.obj;
                    if (taskRecord != null) {
                        notifyUploadSuccess(taskRecord);
                    }
                    break;
                }
                case MSG_UPLOAD_FAIL: {
                    FailResult failResult = (FailResult) msg.obj;
                    if (failResult != null) {
                        notifyUploadFail(failResult);
                    }
                    break;
                }
                case MSG_GET_URL_SUCCESS: {
                    TaskRecord taskRecord = (TaskRecord) msg.obj;
                    if (taskRecord != null) {
                        notifyGetUrlSuccess(taskRecord);
                    }
                    break;
                }
                case MSG_GET_URL_FAIL: {
                    FailResult failResult = (FailResult) msg.obj;
                    if (failResult != null) {
                        notifyGetUrlFail(failResult);
                    }
                    break;
                }
            }
        }

        /**
         * Progress is read from the TaskRecord's progress field, which handleUploadProgress set
         * before posting. A later progress post may overwrite that field before this runs, so
         * listeners see the latest value.
         */
        private void notifyUploadProgress(TaskRecord taskRecord) {
            if (updateObservers == null) {
                return;
            }
            for (IUploadListener listener : updateObservers) {
                if (listener != null) {
                    listener.onUploadProgress(taskRecord);
                }
            }
        }

        /**
         * Listeners are told before the metric is sent; the metric model is removed afterwards
         * whether or not one existed.
         */
        private void notifyUploadSuccess(TaskRecord taskRecord) {
            if (updateObservers == null) {
                return;
            }
            for (IUploadListener listener : updateObservers) {
                if (listener != null) {
                    // The last flag comes from position, not from arrival order: with size 3,
                    // position 2 gives 2 + 1 >= 3, which is true, and positions 0 and 1 give
                    // false. Attachments upload in parallel, so the true flag can come before the
                    // other attachments finish.
                    listener.onUploadSuccess(taskRecord, taskRecord.getPosition() + 1 >= taskRecord.getSize());
                }
            }

            // The model is keyed by message uuid, so with several attachments only the first
            // terminal event (success or failure) for that message emits imsdk_upload_msg. The
            // remove below stops any others.
            UploadMetriceModel model = UploadManager.inst().uploadMerticeMap.get(taskRecord.getUuid());
            if (model != null) {
                // result 0 marks success; upload_cost_time is milliseconds since the model's
                // startTime was recorded.
                TeaEventMonitorBuilder.newBuilder()
                        .event("imsdk_upload_msg")
                        .appendParam("conversation_id", model.message.getConversationId())
                        .appendParam("result", 0)
                        .appendParam("msg_type", model.message.getMsgType())
                        .appendParam("upload_cost_time",
                                System.currentTimeMillis() - model.startTime)
                        .monitor();
            }
            UploadManager.inst().uploadMerticeMap.remove(taskRecord.getUuid());
        }

        private void notifyUploadFail(FailResult failResult) {
            if (updateObservers == null) {
                return;
            }

            for (IUploadListener listener : updateObservers) {
                if (listener != null) {
                    // isAllDone() is taken from the FailResult, which was built with the failing
                    // position and size.
                    listener.onUploadFail(failResult, failResult.isAllDone());
                }
            }

            // FailResult uuid is "-1" for failures raised before a valid uuid was known; those
            // match no model and emit no metric.
            UploadMetriceModel model = UploadManager.inst().uploadMerticeMap.get(failResult.getUuid());
            if (model != null) {
                // result 1 marks failure. error_code is always -1 here, and the uploader's error
                // code reaches the metric only inside error_msg, through the failure reason
                // string.
                TeaEventMonitorBuilder.newBuilder()
                        .event("imsdk_upload_msg")
                        .appendParam("conversation_id", model.message.getConversationId())
                        .appendParam("result", 1)
                        .appendParam("msg_type", model.message.getMsgType())
                        .appendParam("upload_cost_time",
                                System.currentTimeMillis() - model.startTime)
                        .appendParam("error_msg", failResult.getReason())
                        .appendParam("error_code", -1)
                        .monitor();
            }
            UploadManager.inst().uploadMerticeMap.remove(failResult.getUuid());
        }

        /**
         * Sends no metric and does not remove anything from taskQueue or uploadMerticeMap; only
         * the listeners are called.
         */
        private void notifyGetUrlSuccess(TaskRecord taskRecord) {
            if (updateObservers == null) {
                return;
            }
            for (IUploadListener listener : updateObservers) {
                if (listener != null) {
                    // Uses the same position-based last flag as notifyUploadSuccess: position 0 of
                    // size 1 gives 0 + 1 >= 1, which is true.
                    listener.onGetUrlSuccess(taskRecord, taskRecord.getPosition() + 1 >= taskRecord.getSize());
                }
            }
        }

        /**
         * Reached from handleGetUrlFail, which has already removed the task from taskQueue.
         */
        private void notifyGetUrlFail(FailResult failResult) {
            if (updateObservers == null) {
                return;
            }

            for (IUploadListener listener : updateObservers) {
                if (listener != null) {
                    listener.onGetUrlFail(failResult, failResult.isAllDone());
                }
            }
        }
    }

    /**
     * Builds an image uploader whose listener routes SDK events back through the handle* methods,
     * keyed by the uploader's hashCode. inboxType and attachment are captured for the follow-up
     * URL and token requests. size is unused here, and position is used only in logs.
     */
    private TTImageUploader getImageUploader(final int inboxType, final int position, final Attachment attachment, final int size) {
        try {
            // The encrypt flag is fixed when the uploader is built, from attachment.isEncrypt(),
            // and the same flag is read again on success to choose which URIs to store.
            int encrypt = attachment.isEncrypt() ? 1 : 0;
            final TTImageUploader imageUploader = new TTImageUploader(encrypt);
            imageUploader.setListener(new TTImageUploaderListener() {
                @Override
                public void onNotify(int event, long info, TTImageInfo imageInfo) {
                    if (3 == event) {
                        // 图片上传成功
                        IMLog.d(String.format("getImageUploader complete info=%s ", GsonUtil.GSON.toJson(imageInfo)));
                        // Stores the upload result in the TaskRecord and posts MSG_UPLOAD_SUCCESS
                        // before the attachment is updated and before the URL request, so
                        // listeners get onUploadSuccess first and onGetUrlSuccess later for the
                        // same record.
                        handleImageUploadSuccess(imageUploader.hashCode(), imageInfo != null ? imageInfo.mImageUri : "",
                                attachment.isEncrypt(), imageInfo != null ? imageInfo.mEncryptionImageTosKey : "",
                                imageInfo != null ? imageInfo.mSecretKey : "",
                                imageInfo != null ? imageInfo.mAlgorithm : "");
                        // The attachment URI must be set before getMediaUrl below, because the URL
                        // request is built from this same attachment object.
                        if (!attachment.isEncrypt()) {
                            attachment.setUri(imageInfo != null ? imageInfo.mImageUri : "");
                        } else {
                            attachment.setUri(imageInfo != null ? imageInfo.mImageUri : "");
                            attachment.setEncryptUri(imageInfo.mImageToskey, imageInfo.mEncryptionImageTosKey,
                                    imageInfo.mSecretKey, imageInfo.mAlgorithm);
                        }
                        // Source is chosen by attachment.isUseImageX(); the result lands on the
                        // TaskRecord through handleGetUrlSuccess, or as a get-URL failure that
                        // also drops the task.
                        getMediaUrl(inboxType, attachment, new IRequestListener<GetMediaUrlInfo>() {
                            @Override
                            public void onSuccess(GetMediaUrlInfo getMediaUrlInfo) {
                                handleGetUrlSuccess(imageUploader.hashCode(), getMediaUrlInfo);
                            }

                            @Override
                            public void onFailure(IMError error) {
                                handleGetUrlFail(imageUploader.hashCode(), String.format("checkMsg=%s, statusMsg=%s",
                                        error.getCheckMsg(), error.getStatusMsg()));
                            }
                        });
                    } else if (4 == event) {
                        // 图片上传失败
                        String errorLog = UploadEventManager.instance.popAllImageEvents().toString();
                        IMLog.d(String.format("getImageUploader fail parameter=%s, index=%s, errorCode=%s, errorLog=%s",
                                String.valueOf(info), String.valueOf(position),
                                imageInfo != null ? String.valueOf(imageInfo.mErrcode) : "null", errorLog));
                        // Removes the task from taskQueue and posts MSG_UPLOAD_FAIL with the SDK
                        // error code as the reason, or "null" when no image info came back.
                        handleUploadFail(imageUploader.hashCode(),
                                imageInfo != null ? String.valueOf(imageInfo.mErrcode) : "null");
                        // On error code 10401, a new token of the kind matching the attachment's
                        // ImageX flag is fetched and cached for later uploads. The failed
                        // upload is not restarted, and listeners have already been told it failed.
                        if (imageInfo != null && imageInfo.mErrcode == 10401) {
                            MediaTokenType mediaTokenType;
                            if (attachment.isUseImageX()) {
                                mediaTokenType = MediaTokenType.IMAGEX;
                            } else {
                                mediaTokenType = MediaTokenType.VSDK;
                            }
                            getUploadToken(inboxType, mediaTokenType, new IRequestListener<UploadTokenInfo>() {
                                @Override
                                public void onSuccess(UploadTokenInfo uploadTokenInfo) {
                                    if (attachment.isUseImageX()) {
                                        mUploadTokenInfoImageX = uploadTokenInfo;
                                    } else {
                                        mUploadTokenInfo = uploadTokenInfo;
                                    }
                                    IMLog.d(String.format("getImageUploader onNotify getToken result=%s",
                                            GsonUtil.GSON.toJson(uploadTokenInfo)));
                                }

                                @Override
                                public void onFailure(IMError error) {
                                    IMLog.e(String.format("getImageUploader onNotify getToken error=%s",
                                            GsonUtil.GSON.toJson(error)));
                                }
                            });
                        }
                    } else if (1 == event) {
                        // 图片上传进度回调
                        IMLog.d(String.format("getImageUploader progress=%s, index=%s",
                                imageInfo != null ? String.valueOf(imageInfo.mProgress) : "null",
                                String.valueOf(position)));
                        // Progress is truncated to int; a missing imageInfo reports 0.
                        handleUploadProgress(imageUploader.hashCode(), imageInfo != null ? (int) imageInfo.mProgress : 0);
                    }
                }
            });
            // Every transfer setting comes from mImageUploadConfig as it stands at build time.
            imageUploader.setSliceReTryCount(mImageUploadConfig.getSliceRetryCount());
            imageUploader.setFileRetryCount(mImageUploadConfig.getFileRetryCount());
            imageUploader.setSocketNum(mImageUploadConfig.getSocketNum());
            imageUploader.setSliceTimeout(mImageUploadConfig.getSliceTimeout());
            imageUploader.setUploadCookie(mImageUploadConfig.getCookie());
            imageUploader.setMaxFailTime(mImageUploadConfig.getMaxFailTime());
            imageUploader.setProcessAction("encryption");
            imageUploader.setObjectType("image");
            // A TreeMap with the single entry copies=both is passed as the uploader's config map.
            TreeMap<String, Object> config = new TreeMap<String, Object>();
            config.put("copies", "both");
            imageUploader.setConfig(config);
            imageUploader.setSliceSize(mImageUploadConfig.getSliceSize());
            imageUploader.setEnableHttps(mImageUploadConfig.getEnableHttps());
            imageUploader.setOpenBoe(mImageUploadConfig.isOpenBoe());
            return imageUploader;
        } catch (Throwable t) {
            IMLog.e("getImageUploader error", t);
            return null;
        }
    }

    /**
     * Builds a video uploader in the same way as getImageUploader, except that the SDK signals
     * success with event 0 and failure with 2, and it stores a video id and cover URI.
     */
    private TTVideoUploader getVideoUploader(final int inboxType, final int position, final Attachment attachment, final int size) {
        try {
            final TTVideoUploader videoUploader = new TTVideoUploader();
            videoUploader.setListener(new TTVideoUploaderListener() {
                @Override
                public void onNotify(int event, long info, TTVideoInfo videoInfo) {
                    if (0 == event) {
                        // 视频上传成功
                        IMLog.d(String.format("getVideoUploader complete parameter=%s, index=%s, uri=%s, coverUri=%s, coverUrl=%s, vid=%s",
                                String.valueOf(info), String.valueOf(position),
                                videoInfo != null ? videoInfo.mTosKey : "null",
                                videoInfo != null ? videoInfo.mCoverUri : "null",
                                videoInfo != null ? videoInfo.mCoverUrl : "null",
                                videoInfo != null ? videoInfo.mVideoId : "null"));
                        // Posts MSG_UPLOAD_SUCCESS with the storage key, video id and cover URI;
                        // missing videoInfo gives empty strings rather than null.
                        handleUploadSuccess(videoUploader.hashCode(),
                                videoInfo != null ? videoInfo.mTosKey : "",
                                videoInfo != null ? videoInfo.mVideoId : "",
                                videoInfo != null ? videoInfo.mCoverUri : "");
                        // URI, vid and cover URI are copied onto the attachment before
                        // getMediaUrl, which reads them from this object.
                        attachment.setUri(videoInfo != null ? videoInfo.mTosKey : "");
                        attachment.setVid(videoInfo != null ? videoInfo.mVideoId : "");
                        attachment.setCoverUri(videoInfo != null ? videoInfo.mCoverUri : "");
                        getMediaUrl(inboxType, attachment, new IRequestListener<GetMediaUrlInfo>() {
                            @Override
                            public void onSuccess(GetMediaUrlInfo getMediaUrlInfo) {
                                handleGetUrlSuccess(videoUploader.hashCode(), getMediaUrlInfo);
                            }

                            @Override
                            public void onFailure(IMError error) {
                                handleGetUrlFail(videoUploader.hashCode(), String.format("checkMsg=%s, statusMsg=%s",
                                        error.getCheckMsg(), error.getStatusMsg()));
                            }
                        });
                    } else if (1 == event) {
                        // 视频上传进度回调
                        IMLog.d(String.format("getVideoUploader progress parameter=%s, index=%s, progress=%s",
                                String.valueOf(info), String.valueOf(position),
                                videoInfo != null ? String.valueOf(videoInfo.mProgress) : "0"));
                        // Missing videoInfo reports progress 0; the long progress value is
                        // truncated to int.
                        handleUploadProgress(videoUploader.hashCode(), videoInfo != null ? (int)videoInfo.mProgress : 0);
                    } else if (2 == event) {
                        // 视频上传失败
                        String errorLog = UploadEventManager.instance.popAllEvents().toString();
                        IMLog.e(String.format("getVideoUploader fail parameter=%s, index=%s, errorCode=%s, errorLog=%s",
                                String.valueOf(info), String.valueOf(position),
                                videoInfo != null ? String.valueOf(videoInfo.mErrcode) : "null", errorLog));
                        // The failed task is dropped from taskQueue, so any later progress or
                        // success callback for this uploader finds no record and is ignored.
                        handleUploadFail(videoUploader.hashCode(),
                                videoInfo != null ? String.valueOf(videoInfo.mErrcode) : "null");
                        // Unlike the image path, the refreshed token is always VSDK and is cached
                        // in mUploadTokenInfo. The failed upload is not restarted.
                        if (videoInfo != null && videoInfo.mErrcode == 10401) {
                            getUploadToken(inboxType, new IRequestListener<UploadTokenInfo>() {
                                @Override
                                public void onSuccess(UploadTokenInfo uploadTokenInfo) {
                                    mUploadTokenInfo = uploadTokenInfo;
                                    IMLog.d(String.format("getVideoUploader onNotify getToken result=%s",
                                            GsonUtil.GSON.toJson(uploadTokenInfo)));
                                }

                                @Override
                                public void onFailure(IMError error) {
                                    IMLog.e(String.format("getVideoUploader onNotify getToken error=%s",
                                            GsonUtil.GSON.toJson(error)));
                                }
                            });
                        }
                    }
                }

                // SDK log lines are forwarded to IMLog at debug level, tagged with the attachment
                // position.
                @Override
                public void onLog(int level, int logId, String log) {
                    // SDK日志输出
                    IMLog.d(String.format("getVideoUploader onLog index=%s, what=%s, code=%s, info=%s",
                            String.valueOf(position), String.valueOf(level), String.valueOf(logId), String.valueOf(log)));
                }

                @Override
                public void onUploadVideoStage(int stage, long uploadVideoId) {
                }

                // Returning null supplies no external string for any setting the SDK asks for.
                @Override
                public String getStringFromExtern(int setting) {
                    return null;
                }

                // Returns 1 for every file type and check type.
                @Override
                public int videoUploadCheckNetState(int fileType, int uploadCheakType) {
                    return 1;
                }
            });
            // Every transfer setting comes from mVideoUploadConfig at build time; setPoster is the
            // one video-specific setting that getImageUploader has no counterpart for.
            videoUploader.setFileRetryCount(mVideoUploadConfig.getFileRetryCount());
            videoUploader.setSliceReTryCount(mVideoUploadConfig.getSliceRetryCount());
            videoUploader.setSliceSize(mVideoUploadConfig.getSliceSize());
            videoUploader.setSocketNum(mVideoUploadConfig.getSocketNum());
            videoUploader.setSliceTimeout(mVideoUploadConfig.getSliceTimeout());
            videoUploader.setUploadCookie(mVideoUploadConfig.getCookie());
            videoUploader.setPoster(mVideoUploadConfig.getPoster());
            videoUploader.setMaxFailTime(mVideoUploadConfig.getMaxFailTime());
            videoUploader.setEnableQuic(mVideoUploadConfig.getEnableQuic());
            videoUploader.setEnableExternNet(mVideoUploadConfig.getEnableExternNet());
            videoUploader.setEnablePostMethod(mVideoUploadConfig.getEnablePost());
            videoUploader.setTcpOpenTimeOutMilliSec(mVideoUploadConfig.getTcpOpenTimeOutMilliSec());
            videoUploader.setEnableFiletryHttps(mVideoUploadConfig.getFileTryHttpsEnable());
            videoUploader.setEnableHttps(mVideoUploadConfig.getEnableHttps());
            videoUploader.setEnableExternDNS(mVideoUploadConfig.getEnableExternDNS());
            videoUploader.setOpenBoe(mVideoUploadConfig.isOpenBoe());
            return videoUploader;
        } catch (Throwable throwable) {
            IMLog.e("getVideoUploader error", throwable);
            return null;
        }
    }

    /**
     * Audio goes through a video uploader built with argument 0 and takes every setting from
     * mVideoUploadConfig. On both success and failure it forwards queued image events
     * through uploadUploadSDkEvent.
     */
    private TTVideoUploader getAudioUploader(final int inboxType, final int position, final Attachment attachment, final int size) {
        try {
            final TTVideoUploader audioUploader = new TTVideoUploader(0);
            audioUploader.setListener(new TTVideoUploaderListener() {
                @Override
                public void onNotify(int event, long info, TTVideoInfo videoInfo) {
                    if (0 == event) {
                        // 音频上传成功
                        uploadUploadSDkEvent();
                        IMLog.d(String.format("getAudioUploader complete parameter=%s, index=%s, uri=%s",
                                String.valueOf(info), String.valueOf(position), videoInfo != null ? videoInfo.mTosKey : "null"));
                        // Audio passes empty vid and cover URI to the TaskRecord, while the
                        // attachment below still receives the SDK's video id.
                        handleUploadSuccess(audioUploader.hashCode(),
                                videoInfo != null ? videoInfo.mTosKey : "", "", "");
                        attachment.setUri(videoInfo != null ? videoInfo.mTosKey : "");
                        // The attachment needs its URI set before getMediaUrl reads it; no cover
                        // URI is set for audio.
                        attachment.setVid(videoInfo != null ? videoInfo.mVideoId : "");
                        getMediaUrl(inboxType, attachment, new IRequestListener<GetMediaUrlInfo>() {
                            @Override
                            public void onSuccess(GetMediaUrlInfo getMediaUrlInfo) {
                                handleGetUrlSuccess(audioUploader.hashCode(), getMediaUrlInfo);
                            }

                            @Override
                            public void onFailure(IMError error) {
                                handleGetUrlFail(audioUploader.hashCode(), String.format("checkMsg=%s, statusMsg=%s",
                                        error.getCheckMsg(), error.getStatusMsg()));
                            }
                        });
                    } else if (1 == event) {
                        // 音频上传进度回调
                        IMLog.d(String.format("getAudioUploader progress=%s, index=%s",
                                videoInfo != null ? String.valueOf(videoInfo.mProgress) : "null", String.valueOf(position)));
                        handleUploadProgress(audioUploader.hashCode(), videoInfo != null ? (int)videoInfo.mProgress : 0);
                    } else if (2 == event) {
                        // 音频上传失败
                        String errorLog = UploadEventManager.instance.popAllEvents().toString();
                        // Runs after errorLog was taken from popAllEvents, so it forwards only the
                        // image event queue.
                        uploadUploadSDkEvent();
                        IMLog.d(String.format("getAudioUploader fail parameter=%s, index=%s, errorCode=%s, errorLog=%s",
                                String.valueOf(info), String.valueOf(position),
                                videoInfo != null ? String.valueOf(videoInfo.mErrcode) : "null", errorLog));
                        handleUploadFail(audioUploader.hashCode(),
                                videoInfo != null ? String.valueOf(videoInfo.mErrcode) : "null");
                        // As with video, error 10401 fetches and caches a VSDK token only; the
                        // failed audio upload is not restarted.
                        if (videoInfo != null && videoInfo.mErrcode == 10401) {
                            getUploadToken(inboxType, new IRequestListener<UploadTokenInfo>() {
                                @Override
                                public void onSuccess(UploadTokenInfo uploadTokenInfo) {
                                    mUploadTokenInfo = uploadTokenInfo;
                                    IMLog.d(String.format("getAudioUploader onNotify getToken result=%s",
                                            GsonUtil.GSON.toJson(uploadTokenInfo)));
                                }

                                @Override
                                public void onFailure(IMError error) {
                                    IMLog.e(String.format("getAudioUploader onNotify getToken error=%s",
                                            GsonUtil.GSON.toJson(error)));
                                }
                            });
                        }
                    }
                }

                @Override
                public void onLog(int level, int logId, String log) {
                    // SDK日志输出
                    IMLog.d(String.format("getAudioUploader onLog index=%s, what=%s, code=%s, info=%s",
                            String.valueOf(position), String.valueOf(level), String.valueOf(logId), String.valueOf(log)));
                }

                @Override
                public void onUploadVideoStage(int stage, long uploadVideoId) {
                }

                @Override
                public String getStringFromExtern(int setting) {
                    return null;
                }

                @Override
                public int videoUploadCheckNetState(int fileType, int uploadCheakType) {
                    return 1;
                }
            });
            // Audio reuses the video config for every setting.
            audioUploader.setFileRetryCount(mVideoUploadConfig.getFileRetryCount());
            audioUploader.setSliceReTryCount(mVideoUploadConfig.getSliceRetryCount());
            audioUploader.setSliceSize(mVideoUploadConfig.getSliceSize());
            audioUploader.setSocketNum(mVideoUploadConfig.getSocketNum());
            audioUploader.setSliceTimeout(mVideoUploadConfig.getSliceTimeout());
            audioUploader.setUploadCookie(mVideoUploadConfig.getCookie());
            audioUploader.setPoster(mVideoUploadConfig.getPoster());
            audioUploader.setMaxFailTime(mVideoUploadConfig.getMaxFailTime());
            audioUploader.setEnableQuic(mVideoUploadConfig.getEnableQuic());
            audioUploader.setEnableExternNet(mVideoUploadConfig.getEnableExternNet());
            audioUploader.setEnablePostMethod(mVideoUploadConfig.getEnablePost());
            audioUploader.setTcpOpenTimeOutMilliSec(mVideoUploadConfig.getTcpOpenTimeOutMilliSec());
            audioUploader.setEnableFiletryHttps(mVideoUploadConfig.getFileTryHttpsEnable());
            audioUploader.setEnableHttps(mVideoUploadConfig.getEnableHttps());
            audioUploader.setEnableExternDNS(mVideoUploadConfig.getEnableExternDNS());
            audioUploader.setOpenBoe(mVideoUploadConfig.isOpenBoe());
            return audioUploader;
        } catch (Throwable throwable) {
            IMLog.e("getImageUploader error", throwable);
            return null;
        }
    }

    /**
     * Public, and called from the audio listener on both success and failure. Each queued image
     * event is sent to the monitor as an image_upload event.
     */
    public void uploadUploadSDkEvent() {
        JSONArray imageEvents = UploadEventManager.instance.popAllImageEvents();
        IMLog.e("uploadUploadSDkEvent events = " + imageEvents);
        // The second queue is drained here only for the log line; its events are not forwarded.
        IMLog.e("uploadUploadSDkEvent events2 = " + UploadEventManager.instance.popAllEvents());
        // upload
        if (imageEvents != null) {
            // A null array skips forwarding; an element that is not a JSON object throws
            // JSONException, which is printed, and the loop continues with the next index.
            for (int i = 0; i < imageEvents.length(); i++) {
                try {
                    ImSDKMonitorHelper.INSTANCE.monitorTeaEvent("image_upload", imageEvents.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传多媒体附件
     */
    public void uploadAttachments(int inboxType, Message message) {
        // Failures raised before a uuid is known use "-1" as uuid and -1 for position and size, so
        // listeners get a FailResult not tied to any message.
        if (message == null) {
            IMLog.e("uploadAttachments msg is null");
            handleUploadFail("-1", MediaType.OTHER, -1, "uploadAttachments msg is null" , -1);
            return;
        }
        // The metric model is registered before the uuid check, under whatever getUuid returned.
        uploadMerticeMap.put(message.getUuid(), new UploadMetriceModel(message));

        String uuid = message.getUuid();
        if (TextUtils.isEmpty(uuid)) {
            IMLog.e("uploadAttachments msg uuid is null or empty");
            handleUploadFail("-1", MediaType.OTHER, -1, "uploadAttachments msg uuid is null or empty" , -1);
            return;
        }

        // An empty or null list is reported as one failure at position -1 under the message uuid.
        List<Attachment> attachmentList = message.getAttachments();
        if (attachmentList == null || attachmentList.isEmpty()) {
            IMLog.e("uploadAttachments attachmentList is null or empty");
            handleUploadFail(message.getUuid(), MediaType.OTHER, -1, "uploadAttachments attachmentList is null or empty" , -1);
            return;
        }
        int size = attachmentList.size();
        // Each attachment is handled independently with its own index and the shared size; a
        // failure on one does not stop the others.
        for (int i = 0; i < size; i++) {
            uploadAttachment(inboxType, uuid, i, attachmentList.get(i), size);
        }
    }

    /**
     * Checks the attachment, then makes sure the token matching its isUseImageX flag is usable,
     * fetching one when it is not, before passing to doRealUploadAttachment. Every failure posts
     * MSG_UPLOAD_FAIL with MediaType.OTHER and the given position and size.
     */
    private void uploadAttachment(final int inboxType, final String uuid, final int position,
                                  final Attachment attachment, final int size) {
        // check uuid
        if (TextUtils.isEmpty(uuid)) {
            IMLog.e("uploadAttachment uuid is null or empty");
            handleUploadFail("-1", MediaType.OTHER, position, "uploadAttachment uuid is null or empty" , size);
            return;
        }

        // check attachment
        if (attachment == null) {
            IMLog.e("uploadAttachment attachment is null");
            handleUploadFail(uuid, MediaType.OTHER, position, "uploadAttachment attachment is null" , size);
            return;
        }

        // check ext
        Map<String, String> extMap = attachment.getExt();
        // An attachment with no ext entries is rejected, because the file type is read from ext.
        if (extMap == null || extMap.isEmpty()) {
            IMLog.e("uploadAttachment attachment ext is null or empty");
            handleUploadFail(uuid, MediaType.OTHER, position, "uploadAttachment attachment ext is null or empty", size);
            return;
        }

        if (TextUtils.isEmpty(attachment.getLocalPath())) {
            IMLog.e("uploadAttachment path is null or empty");
            handleUploadFail(uuid, MediaType.OTHER, position, "uploadAttachment path is null or empty" , size);
            return;
        }

        // The type key decides which uploader is used; it is compared without regard to case here
        // and in doRealUploadAttachment.
        String fileType = extMap.get("s:file_ext_key_type");
        if (TextUtils.isEmpty(fileType)) {
            IMLog.e("uploadAttachment fileType is null or empty ");
            handleUploadFail(uuid, MediaType.OTHER, position, "uploadAttachment fileType is null or empty", size);
            return;
        }

        // Plain file attachments are refused here with a failure, before any token request.
        if ("file_ext_value_type_file".equalsIgnoreCase(fileType)) {
            IMLog.e("uploadAttachment fileType file_ext_value_type_file is not support yet");
            handleUploadFail(uuid, MediaType.OTHER, position, "uploadAttachment fileType file_ext_value_type_file is not support yet", size);
            return;
        }
        if (attachment.isUseImageX()) {
            // Usable means all of: non-null, non-empty host list, and non-empty token and access
            // key. Any gap triggers an IMAGEX token request and the upload waits for its reply.
            if (mUploadTokenInfoImageX == null || mUploadTokenInfoImageX.getHosts() == null ||
                    mUploadTokenInfoImageX.getHosts().isEmpty() || TextUtils.isEmpty(mUploadTokenInfoImageX.getToken()) ||
                    TextUtils.isEmpty(mUploadTokenInfoImageX.getAccessKey())) {
                // request next
                IMLog.e("uploadAttachment uploadTokenInfo need request");
                // When several ImageX attachments are uploaded together with no cached token, each
                // one sends its own request, and each reply overwrites the cache before starting
                // its own upload.
                getUploadToken(inboxType, MediaTokenType.IMAGEX, new IRequestListener<UploadTokenInfo>() {
                    @Override
                    public void onSuccess(UploadTokenInfo uploadTokenInfo) {
                        mUploadTokenInfoImageX = uploadTokenInfo;
                        IMLog.d(String.format("uploadAttachment getUploadToken result=%s",
                                GsonUtil.GSON.toJson(uploadTokenInfo)));
                        // do upload
                        doRealUploadAttachment(inboxType, uuid, position, attachment, size, mUploadTokenInfoImageX);
                    }

                    @Override
                    public void onFailure(IMError error) {
                        String reason = String.format("uploadFiles getUploadToken error=%s", GsonUtil.GSON.toJson(error));
                        IMLog.e(reason);
                        // getUploadToken fail
                        handleUploadFail(uuid, MediaType.OTHER, position, reason, size);
                    }
                });
            } else {
                // do upload
                doRealUploadAttachment(inboxType, uuid, position, attachment, size, mUploadTokenInfoImageX);
            }
        } else {
            // Same usability rule as the ImageX branch, applied to the VSDK token cache.
            if (mUploadTokenInfo == null || mUploadTokenInfo.getHosts() == null || mUploadTokenInfo.getHosts().isEmpty() ||
                    TextUtils.isEmpty(mUploadTokenInfo.getToken()) || TextUtils.isEmpty(mUploadTokenInfo.getAccessKey())) {
                // request next
                IMLog.e("uploadAttachment uploadTokenInfo need request");
                // Uses the VSDK overload, and on success stores the token in mUploadTokenInfo
                // before uploading.
                getUploadToken(inboxType, new IRequestListener<UploadTokenInfo>() {
                    @Override
                    public void onSuccess(UploadTokenInfo uploadTokenInfo) {
                        mUploadTokenInfo = uploadTokenInfo;
                        IMLog.d(String.format("uploadAttachment getUploadToken result=%s",
                                GsonUtil.GSON.toJson(uploadTokenInfo)));
                        // do upload
                        doRealUploadAttachment(inboxType, uuid, position, attachment, size, mUploadTokenInfo);
                    }

                    @Override
                    public void onFailure(IMError error) {
                        String reason = String.format("uploadFiles getUploadToken error=%s", GsonUtil.GSON.toJson(error));
                        IMLog.e(reason);
                        // getUploadToken fail
                        handleUploadFail(uuid, MediaType.OTHER, position, reason, size);
                    }
                });
            } else {
                // do upload
                doRealUploadAttachment(inboxType, uuid, position, attachment, size, mUploadTokenInfo);
            }

        }
    }

    /**
     * Checks again because it can also run from a token reply. It then builds the uploader that
     * matches the file type, records a TaskRecord under the uploader's hashCode, and starts the
     * upload on a background task. Only the failure at the token check reports the real media
     * type; earlier failures report OTHER.
     */
    private void doRealUploadAttachment(final int inboxType, final String uuid, final int position,
                                        final Attachment attachment, final int size, final UploadTokenInfo uploadTokenInfo) {
        // check uuid
        if (TextUtils.isEmpty(uuid)) {
            IMLog.e("doRealUploadAttachment uuid is null or empty");
            // uuid "-1" here means the failure cannot be tied back to a message.
            handleUploadFail("-1", MediaType.OTHER, position, "doRealUploadAttachment uuid is null or empty position=" + position, size);
            return;
        }

        // check attachment
        if (attachment == null) {
            IMLog.e("doRealUploadAttachment attachment is null position=" + position);
            handleUploadFail("-1", MediaType.OTHER, position, "doRealUploadAttachment attachment is null position=" + position, size);
            return;
        }

        // check ext
        Map<String, String> extMap = attachment.getExt();
        if (extMap == null || extMap.isEmpty()) {
            IMLog.e("doRealUploadAttachment attachment ext is null or empty position=" + position);
            handleUploadFail(uuid, MediaType.OTHER, position, "doRealUploadAttachment attachment ext is null or empty position=" + position, size);
            return;
        }

        final String localPath = attachment.getLocalPath();

        if (TextUtils.isEmpty(localPath)) {
            IMLog.e("doRealUploadAttachment localPath is null or empty position=" + position);
            handleUploadFail(uuid, MediaType.OTHER, position, "doRealUploadAttachment localPath is null or empty position=" + position, size);
            return;
        }

        String fileType = extMap.get("s:file_ext_key_type");
        if (TextUtils.isEmpty(fileType)) {
            IMLog.e("doRealUploadAttachment fileType is null or empty position=" + position);
            handleUploadFail(uuid, MediaType.OTHER, position, "doRealUploadAttachment fileType is null or empty position=" + position, size);
            return;
        }

        if ("file_ext_value_type_file".equalsIgnoreCase(fileType)) {
            IMLog.e("doRealUploadAttachment fileType file_ext_value_type_file is not support yet position=" + position);
            handleUploadFail(uuid, MediaType.OTHER, position, "doRealUploadAttachment fileType file_ext_value_type_file is not support yet position=" + position, size);
            return;
        }

        // The token given in is checked with the same rule as the caches, because a token returned
        // by the token request is used without the check uploadAttachment makes on a cached one.
        if (uploadTokenInfo == null || uploadTokenInfo.getHosts() == null || uploadTokenInfo.getHosts().isEmpty()
                || TextUtils.isEmpty(uploadTokenInfo.getToken()) || TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
            IMLog.e("doRealUploadAttachment uploadTokenInfo invalid position=" + position);
            // getMediaType maps the type string to IMG, VIDEO or AUDIO, so listeners can tell
            // which kind of upload failed on a bad token.
            handleUploadFail(uuid, getMediaType(fileType), position, "doRealUploadAttachment uploadTokenInfo invalid position=" + position, size);
            return;
        }

        // Only the image, video and audio type strings start an upload; each branch uses the
        // matching builder and MediaType.
        if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) {
            final TTImageUploader imageUploader = getImageUploader(inboxType, position, attachment, size);
            if (imageUploader == null) {
                IMLog.e("doRealUploadAttachment upload image failed to instance TTImageUploader position=" + position);
                handleUploadFail(uuid, MediaType.IMG, position, "doRealUploadAttachment upload image failed to instance TTImageUploader position=" + position, size);
                return;
            }
            // The TaskRecord id is the uploader's hashCode, the same value every listener callback
            // of this uploader passes to the handle* methods.
            final TaskRecord taskRecord = new TaskRecord(imageUploader.hashCode(), MediaType.IMG, uuid, position, size);
            // addTask puts the record into taskQueue before the runnable runs, so the uploader's
            // first callbacks always find it.
            addTask(new Runnable() {
                @Override
                public void run() {
                    IMLog.d("doRealUploadAttachment upload image localPath=" + localPath + " position=" + position);
                    // Checked again on the background thread against the captured token object. A
                    // failure goes through the taskId path, which also drops the record just
                    // added.
                    if (TextUtils.isEmpty(uploadTokenInfo.getToken()) || TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
                        IMLog.d("doRealUploadAttachment upload image uploadTokenInfo invalid position=" + position);
                        handleUploadFail(imageUploader.hashCode(), "doRealUploadAttachment upload image uploadTokenInfo invalid position=" + position);
                    } else {
                        // Only the first host of the token is used.
                        imageUploader.setImageUploadDomain(uploadTokenInfo.getHosts().get(0));
                        // The count passed is 1, matching the one-element path array.
                        imageUploader.setFilePath(1, new String[]{localPath});
                        imageUploader.setAuthorization(uploadTokenInfo.getToken());
                        imageUploader.setUserKey(uploadTokenInfo.getAccessKey());
                        imageUploader.start();
                    }
                }
            }, taskRecord);
        } else if ("file_ext_value_type_video".equalsIgnoreCase(fileType)) {
            final TTVideoUploader videoUploader = getVideoUploader(inboxType, position, attachment, size);
            if (videoUploader == null) {
                IMLog.e("doRealUploadAttachment upload video failed to instance TTVideoUploader position=" + position);
                handleUploadFail(uuid, MediaType.VIDEO, position, "doRealUploadAttachment upload video failed to instance TTVideoUploader position=" + position, size);
                return;
            }
            final TaskRecord taskRecord = new TaskRecord(videoUploader.hashCode(), MediaType.VIDEO, uuid, position, size);
            addTask(new Runnable() {
                @Override
                public void run() {
                    IMLog.d("doRealUploadAttachment upload video localPath=" + localPath + " position=" + position);
                    if (TextUtils.isEmpty(uploadTokenInfo.getToken()) || TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
                        IMLog.d("doRealUploadAttachment upload video uploadTokenInfo invalid position=" + position);
                        handleUploadFail(videoUploader.hashCode(), "doRealUploadAttachment upload video uploadTokenInfo invalid position=" + position);
                    } else {
                        // Video and audio use a single path name instead of the image uploader's
                        // path array.
                        videoUploader.setVideoUploadDomain(uploadTokenInfo.getHosts().get(0));
                        videoUploader.setPathName(localPath);
                        videoUploader.setAuthorization(uploadTokenInfo.getToken());
                        videoUploader.setUserKey(uploadTokenInfo.getAccessKey());
                        videoUploader.start();
                    }
                }
            }, taskRecord);
        } else if ("file_ext_value_type_audio".equalsIgnoreCase(fileType)) {
            final TTVideoUploader audioUploader = getAudioUploader(inboxType, position, attachment, size);
            if (audioUploader == null) {
                IMLog.e("doRealUploadAttachment upload audio failed to instance TTImageUploader position=" + position);
                handleUploadFail(uuid, MediaType.AUDIO, position, "doRealUploadAttachment upload audio failed to instance TTImageUploader position=" + position, size);
                return;
            }
            final TaskRecord taskRecord = new TaskRecord(audioUploader.hashCode(), MediaType.AUDIO, uuid, position, size);
            addTask(new Runnable() {
                @Override
                public void run() {
                    IMLog.d("doRealUploadAttachment upload audio localPath=" + localPath + " position=" + position);
                    if (TextUtils.isEmpty(uploadTokenInfo.getToken()) || TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
                        IMLog.d("doRealUploadAttachment upload audio uploadTokenInfo invalid position=" + position);
                        handleUploadFail(audioUploader.hashCode(), "doRealUploadAttachment upload audio uploadTokenInfo invalid position=" + position);
                    } else {
                        // The audio uploader is a TTVideoUploader, so it takes the video domain
                        // and path setters.
                        audioUploader.setVideoUploadDomain(uploadTokenInfo.getHosts().get(0));
                        audioUploader.setPathName(localPath);
                        audioUploader.setAuthorization(uploadTokenInfo.getToken());
                        audioUploader.setUserKey(uploadTokenInfo.getAccessKey());
                        audioUploader.start();
                    }
                }
            }, taskRecord);
        }
    }

    /**
     * Comparison ignores case; null or any other string gives MediaType.OTHER.
     */
    private MediaType getMediaType(String fileType) {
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
     * Keeps the record in taskQueue and attaches the URL info before posting, so listeners read it
     * from the record.
     */
    private void handleGetUrlSuccess(int taskId, GetMediaUrlInfo getMediaUrlInfo) {
        synchronized (taskQueue) {
            TaskRecord taskRecord = taskQueue.get(taskId);
            if (taskRecord != null) {
                taskRecord.setGetMediaUrlInfo(getMediaUrlInfo);
                handler.sendMessage(handler.obtainMessage(MSG_GET_URL_SUCCESS, taskRecord));
            }
        }
    }

    /**
     * Removes the record under the lock and then posts a FailResult built from its saved uuid,
     * type, position and size; an unknown taskId is ignored.
     */
    private void handleGetUrlFail(int taskId, String reason) {
        synchronized (taskQueue) {
            TaskRecord taskRecord = taskQueue.get(taskId);
            if (taskRecord != null) {
                taskQueue.remove(taskId);
                handleGetUrlFail(taskRecord.getUuid(), taskRecord.getMediaType(),
                        taskRecord.getPosition(), reason, taskRecord.getSize());
            }
        }
    }

    /**
     * Posts without touching taskQueue; callers holding a taskId remove the record first.
     */
    private void handleGetUrlFail(String uuid, MediaType mediaType, int position,
                                  String reason, int size) {
        handler.sendMessage(handler.obtainMessage(MSG_GET_URL_FAIL, new FailResult(uuid, mediaType,
                position, reason, size)));
    }

    /**
     * Used by video and audio. The record stays in taskQueue because a URL request follows, and
     * that request needs to find it.
     */
    private void handleUploadSuccess(int taskId, String uri, String vid, String coverUri) {
        synchronized (taskQueue) {
            TaskRecord taskRecord = taskQueue.get(taskId);
            if (taskRecord != null) {
                taskRecord.setUri(uri);
                taskRecord.setVid(vid);
                taskRecord.setCoverUri(coverUri);
                handler.sendMessage(handler.obtainMessage(MSG_UPLOAD_SUCCESS, taskRecord));
            }
        }
    }

    /**
     * Image success records the storage key twice, as uri and as originTosKey, together with the
     * encryption details, even when encrypt is false.
     */
    private void handleImageUploadSuccess(int taskId, String uri, boolean encrypt, String encryptTosKey,
                                          String secretKey, String algorithm) {
        synchronized (taskQueue) {
            TaskRecord taskRecord = taskQueue.get(taskId);
            if (taskRecord != null) {
                taskRecord.setUri(uri);
                taskRecord.setOriginTosKey(uri);
                taskRecord.setEncryptTosKey(encryptTosKey);
                taskRecord.setSecretKey(secretKey);
                taskRecord.setEncrypt(encrypt);
                taskRecord.setAlgorithm(algorithm);
                handler.sendMessage(handler.obtainMessage(MSG_UPLOAD_SUCCESS, taskRecord));
            }
        }
    }

    /**
     * Only the lookup holds the lock; the progress write and the post happen outside it, on the
     * SDK's callback thread.
     */
    private void handleUploadProgress(int taskId, int progress) {
        TaskRecord taskRecord;
        synchronized (taskQueue) {
            taskRecord = taskQueue.get(taskId);
        }
        // Progress for a task already removed by a failure, or never added, is dropped.
        if (taskRecord != null) {
            taskRecord.setProgress(progress);
            handler.sendMessage(handler.obtainMessage(MSG_UPLOAD_PROGRESS, taskRecord));
        }
    }

    /**
     * Removing the record first means a later callback for the same uploader finds nothing, so
     * each task reports at most one upload failure through this path.
     */
    private void handleUploadFail(int taskId, String reason) {
        synchronized (taskQueue) {
            TaskRecord taskRecord = taskQueue.get(taskId);
            if (taskRecord != null) {
                taskQueue.remove(taskId);
                handleUploadFail(taskRecord.getUuid(), taskRecord.getMediaType(),
                        taskRecord.getPosition(), reason, taskRecord.getSize());
            }
        }
    }

    /**
     * Posts without looking anything up; used directly for failures that happen before a
     * TaskRecord exists.
     */
    private void handleUploadFail(String uuid, MediaType mediaType, int position,
                                  String reason, int size) {
        handler.sendMessage(handler.obtainMessage(MSG_UPLOAD_FAIL, new FailResult(uuid, mediaType,
                position, reason, size)));
    }

    /**
     * The record must be in taskQueue before the uploader starts, otherwise its early callbacks
     * would find no record and be dropped; so the put comes before Task.execute.
     */
    private void addTask(Runnable r, TaskRecord taskRecord) {
        synchronized (taskQueue) {
            taskQueue.put(taskRecord.getTaskId(), taskRecord);
        }
        // The runnable runs inside Task.execute's onRun, off the caller's thread; the result true
        // is not used, since no callback is given.
        Task.execute(new ITaskRunnable<Boolean>() {
            @Override
            public Boolean onRun() {
                r.run();
                return true;
            }
        }, null);
    }
}
