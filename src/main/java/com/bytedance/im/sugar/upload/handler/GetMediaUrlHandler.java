/*
 * Builds and sends a GET_MEDIA_URLS request for an attachment and turns the reply into a MediaUrls
 * result for the callback. requestMediaUrls reads the attachment's ext map to pick a file, image,
 * video or audio request body. It wraps that body as extension 2004 of a RequestBody and sends it
 * with the sequence id and a media type value. handleResponse then checks that extension 2004 is
 * present in the response and either builds MediaUrls from it or reports an error; in both cases
 * it logs a metric tagged with the first request parameter. The static block registers the request
 * and response adapters when the class is initialized.
 */
package com.bytedance.im.sugar.upload.handler;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.listener.Callback2;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.MetricLogger;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.proto.AudioOption;
import com.bytedance.im.core.proto.FileOption;
import com.bytedance.im.core.proto.GetMediaUrlsRequestBody;
import com.bytedance.im.core.proto.GetMediaUrlsResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ImgOption;
import com.bytedance.im.core.proto.MediaType;
import com.bytedance.im.core.proto.ReadURLFrom;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.VideoOption;
import com.bytedance.im.sugar.media.MediaUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取资源 URL
 * Sdk Cmd: {@link IMCMD#GET_MEDIA_URLS}
 */
public class GetMediaUrlHandler extends IMBaseHandler<MediaUrls> {

    public GetMediaUrlHandler() {
        super(IMCMD.GET_MEDIA_URLS.getValue());
    }

    public GetMediaUrlHandler(Callback2<MediaUrls> callback) {
        super(IMCMD.GET_MEDIA_URLS.getValue(), callback);
    }

    static {
        // Runs once at class initialization, before any constructor here.
        GetMediaUrlsRequestBody.registerAdapter();
        GetMediaUrlsResponseBody.registerAdapter();
    }

    /**
     * Checks only that a response carrying extension 2004 exists; the request item's own success
     * flag is checked separately in handleResponse.
     */
    @Override
    public boolean isSuccess(RequestItem item) {
        return !(item == null
                || item.getResponse() == null
                || item.getResponse().body == null
                || item.getResponse().body.getExtension(2004) == null);
    }

    @Override
    public void handleResponse(RequestItem requestItem, Runnable reportRunnable) {
        boolean success = isSuccess(requestItem) && requestItem.isSuccess();
        // params[0] is cast to int even when the request failed, and is reported as
        // get_media_url_type; each sendRequest call in requestMediaUrls passes a MediaType value
        // as its last argument.
        int type = (int) requestItem.getParams()[0];

        if (success) {
            GetMediaUrlsResponseBody responseBody = (GetMediaUrlsResponseBody) requestItem.getResponse().body
                    .getExtension(2004);
            MediaUrls mediaUrls = new MediaUrls(responseBody);
            callbackResult(mediaUrls);
        } else {
            callbackError(requestItem);
        }
        // Reported after either callback, so success and failure each produce one metric.
        MetricLogger.create(requestItem, success)
                .addParam("get_media_url_type", type)
                .report();
    }

    /**
     * Checks ext before anything is sent. Each failed check reports error -1015 through the
     * callback and sends nothing. A file type that matches none of the four branches fails the
     * same way.
     */
    public void requestMediaUrls(int seqId, Attachment attachment, ReadURLFrom readURLFrom) {

        if (attachment == null) {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler get attachment is null");
            return;
        }
        Map<String, String> ext = attachment.getExt();
        if (ext == null || ext.isEmpty()) {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler get ext is null or empty");
            return;
        }
        String uri = ext.get("s:file_ext_key_uri");
        if (TextUtils.isEmpty(uri)) {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler get ext uri is null or empty");
            return;
        }

        // An encrypted uri is required only when the attachment reports itself encrypted.
        // Otherwise a missing one passes here, and only the image branch may reject it later.
        String encryptUri = ext.get("s:file_ext_key_encrypt_uri");
        if (TextUtils.isEmpty(encryptUri) && attachment.isEncrypt()) {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler get ext encryptUri is null or empty");
            return;
        }

        // A missing or empty type falls back to the file branch, so an attachment with only a uri
        // still gets a FILE request. Type values are compared ignoring case.
        String fileType = ext.get("s:file_ext_key_type");
        if (TextUtils.isEmpty(fileType)) {
            fileType = "file_ext_value_type_file";
        }
        String needEncryptStr = ext.get("s:file_ext_key_need_encrypt");
        // Only "1", in any letter case, turns encryption on; a missing key or any other text means
        // false. This flag comes from ext and is separate from the attachment.isEncrypt() check
        // above.
        boolean needEncrypt = "1".equalsIgnoreCase(needEncryptStr);
        if ("file_ext_value_type_file".equalsIgnoreCase(fileType)) {
            IMLog.d("getFileUploader","GetMediaUrlHandler get fileType file uri : " + uri);
            List<FileOption> fileOptionList = new ArrayList<>();
            // A single FileOption with no fields set is sent.
            fileOptionList.add(new FileOption.Builder().build());
            GetMediaUrlsRequestBody requestBody = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getOptions().getAppId())
                    .uri(uri)
                    .media_type(MediaType.FILE.getValue())
                    .encrypted(needEncrypt)
                    .file_options(fileOptionList)
                    .build();
            sendRequest(seqId, new RequestBody.Builder()
                            .addExtension(2004, GetMediaUrlsRequestBody.ADAPTER, requestBody)
                            .build(), null,
                    MediaType.FILE.getValue());
        } else if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) {
            IMLog.d("GetMediaUrlHandler get fileType image");
            List<ImgOption> imgOptionList = new ArrayList<>();

            // 原图的规格
            String originalImgTplv = ext.get("s:file_ext_key_original_img_tplv");
            // Each template and suffix falls back to a fixed default when its ext key is missing
            // or empty: tplv-obj for the original, tplv-resize for both sized options, and image
            // as the format.
            if(TextUtils.isEmpty(originalImgTplv)){
                originalImgTplv = "tplv-obj";
            }
            // 展示的规格
            String previewImgTplv = ext.get("s:file_ext_key_thumb_img_tplv");
            if(TextUtils.isEmpty(previewImgTplv)){
                previewImgTplv = "tplv-resize";
            }
            // 支持用户指定匹配的图片类型
            String imgSuffix = ext.get("s:file_ext_key_img_suffix");
            if(TextUtils.isEmpty(imgSuffix)){
                imgSuffix = "image";
            }
            ImgOption imgOriginalOption = new ImgOption.Builder().tplv(originalImgTplv).format(imgSuffix).build();
            List<String> option1Params = new ArrayList<>();
            String option1Width= ext.get("s:file_ext_key_preview_width");
            if(TextUtils.isEmpty(option1Width)){
                // Sizes stay strings, and a missing width or height is sent as "0". With no size
                // keys at all, the preview option is tplv-resize with params ["0", "0"] and format
                // image.
                option1Width = "0";
            }
            String option1Height = ext.get("s:file_ext_key_preview_height");
            if(TextUtils.isEmpty(option1Height)){
                option1Height = "0";
            }
            option1Params.add(option1Width);
            option1Params.add(option1Height);
            // The preview-sized option takes the template read from the thumb template key, and
            // the thumb-sized option below reuses that same template; only their width and height
            // differ.
            ImgOption imgOption1 = new ImgOption.Builder().tplv(previewImgTplv).params(option1Params).format(imgSuffix).build();
            List<String> option2Params = new ArrayList<>();
            String option2Width= ext.get("s:file_ext_key_thumb_width");
            if(TextUtils.isEmpty(option2Width)){
                option2Width = "0";
            }
            String option2Height = ext.get("s:file_ext_key_thumb_height");
            if(TextUtils.isEmpty(option2Height)){
                option2Height = "0";
            }

            option2Params.add(option2Width);
            option2Params.add(option2Height);
            ImgOption imgOption2 = new ImgOption.Builder().tplv(previewImgTplv).params(option2Params).format(imgSuffix).build();


            // The list goes original, preview size, then thumb size, and is sent in that order.
            imgOptionList.add(imgOriginalOption);
            imgOptionList.add(imgOption1);
            imgOptionList.add(imgOption2);

            GetMediaUrlsRequestBody.Builder builder = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getOptions().getAppId())
                    .media_type(MediaType.IMG.getValue())
                    .encrypted(needEncrypt)
                    .read_url_from(readURLFrom)
                    .img_options(imgOptionList);
            // Plain images send the uri, while encrypted ones send only encrypted_uri and leave
            // the plain uri out of the body. When needEncrypt is set but the attachment was not
            // flagged encrypted, the earlier check can let an empty encryptUri through, so it is
            // rejected here with -1015.
            if(!needEncrypt){
                builder.uri(uri);
            }else if(!TextUtils.isEmpty(encryptUri)){
                builder.encrypted_uri(encryptUri);
            }else{
                callbackError(RequestItem.buildError(-1015));
                IMLog.e("GetMediaUrlHandler image needEncrypt but encryptUri is null or empty");
                return;
            }
            GetMediaUrlsRequestBody requestBody = builder.build();
            sendRequest(seqId, new RequestBody.Builder()
                            .addExtension(2004, GetMediaUrlsRequestBody.ADAPTER, requestBody)
                            .build(), null,
                    MediaType.IMG.getValue());
        } else if ("file_ext_value_type_video".equalsIgnoreCase(fileType)) {
            IMLog.d("GetMediaUrlHandler get fileType video");
            String vid = ext.get("s:file_ext_key_vid");
            String coverUri = ext.get("s:file_ext_key_video_cover_uri");
            // Video needs both the vid and the cover uri from ext; if either is missing the method
            // ends with -1015 and nothing is sent.
            if (TextUtils.isEmpty(vid)) {
                callbackError(RequestItem.buildError(-1015));
                IMLog.d("GetMediaUrlHandler video vid is null or empty");
                return;
            }
            if (TextUtils.isEmpty(coverUri)) {
                callbackError(RequestItem.buildError(-1015));
                IMLog.d("GetMediaUrlHandler video coverUri is null or empty");
                return;
            }
            List<VideoOption> videoOptionList = new ArrayList<>();
            videoOptionList.add(new VideoOption.Builder()
                    .vid(vid)
                    .cover_uri(coverUri)
                    .build());
            // Like the file and audio branches, video sends the plain uri whatever needEncrypt is;
            // only the image branch swaps in encrypted_uri.
            GetMediaUrlsRequestBody requestBody = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getOptions().getAppId())
                    .uri(uri)
                    .media_type(MediaType.VIDEO.getValue())
                    .encrypted(needEncrypt)
                    .video_options(videoOptionList)
                    .build();
            sendRequest(seqId, new RequestBody.Builder()
                            .addExtension(2004, GetMediaUrlsRequestBody.ADAPTER, requestBody)
                            .build(), null,
                    MediaType.VIDEO.getValue());
        } else if ("file_ext_value_type_audio".equalsIgnoreCase(fileType)) {
            IMLog.d("GetMediaUrlHandler get fileType audio");
            String vid = ext.get("s:file_ext_key_vid");
            List<AudioOption> audioOptions = new ArrayList<>();
            AudioOption.Builder audioOptionBuilder = new AudioOption.Builder();
            // The audio vid is optional: without it, an AudioOption with no vid is still sent.
            if (!TextUtils.isEmpty(vid)) {
                audioOptionBuilder.vid(vid);
            }
            audioOptions.add(audioOptionBuilder.build());
            GetMediaUrlsRequestBody requestBody = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getOptions().getAppId())
                    .uri(uri)
                    .media_type(MediaType.AUDIO.getValue())
                    .encrypted(needEncrypt)
                    .audio_options(audioOptions)
                    .build();
            sendRequest(seqId, new RequestBody.Builder()
                            .addExtension(2004, GetMediaUrlsRequestBody.ADAPTER, requestBody)
                            .build(), null,
                    MediaType.AUDIO.getValue());
        } else {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler unsupported fileType " + fileType);
        }
    }
}
