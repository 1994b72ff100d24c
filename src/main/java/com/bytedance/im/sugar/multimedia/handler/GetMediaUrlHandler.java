/*
 * Builds a GET_MEDIA_URLS request from one attachment's ext map and sends it through IMClient,
 * reporting to the listener given at construction. get checks the uri first, then picks the media
 * type from the ext's type key, treating an absent key as a file, and fills in only that type's
 * options. Every parameter problem is reported at once through fail, and get returns before
 * sending. The reply arrives in the RequestCallback: an empty body becomes a failure carrying the
 * request's code, and other failures go through IMError.from.
 */
package com.bytedance.im.sugar.multimedia.handler;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestCallback;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.IMError;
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
import com.bytedance.im.sugar.multimedia.GetMediaUrlInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Asks the IM server for the URLs of an uploaded attachment, by the uri and type in its ext (the
 * same rules as the upload package's GetMediaUrlHandler): images ask for original, preview and
 * thumb sizes, videos for the video and its cover, audio and files for the object. An attachment
 * that lacks what its type needs fails with -1015 and sends nothing.
 */
public class GetMediaUrlHandler {
    /**
     * The code of every local check failure in get; whenever it is reported, no request is sent.
     */
    private static final int ERROR_PARAM = -1015;
    private final IRequestListener<GetMediaUrlInfo> listener;

    public GetMediaUrlHandler(IRequestListener<GetMediaUrlInfo> listener) {
        this.listener = listener;
    }

    public void get(int inboxType, Attachment attachment, ReadURLFrom readURLFrom) {
        // A null attachment or ext leaves uri null, so the check below fails early.
        Map<String, String> ext = attachment == null ? null : attachment.getExt();
        String uri = ext == null ? null : ext.get("s:file_ext_key_uri");
        String encryptUri = ext == null ? null : ext.get("s:file_ext_key_encrypt_uri");
        // An encrypted attachment also needs an encrypted uri. The || short-circuits, so isEncrypt
        // is never called when uri is empty, which covers a null attachment.
        if (TextUtils.isEmpty(uri) || (TextUtils.isEmpty(encryptUri) && attachment.isEncrypt())) {
            fail(ERROR_PARAM, "attachment has no uri");
            return;
        }
        String fileType = ext.get("s:file_ext_key_type");
        if (TextUtils.isEmpty(fileType)) {
            fileType = "file_ext_value_type_file";
        }
        // Only the string 1, in any case, turns encryption on; a missing key or any other value
        // gives false.
        boolean needEncrypt = "1".equalsIgnoreCase(ext.get("s:file_ext_key_need_encrypt"));
        GetMediaUrlsRequestBody.Builder builder = new GetMediaUrlsRequestBody.Builder()
                .source_appid(IMClient.inst().getBridge().getAppId())
                .uri(uri)
                .encrypted(needEncrypt);
        // Type names match ignoring case; an unknown name falls to the last branch and fails.
        if ("file_ext_value_type_file".equalsIgnoreCase(fileType)) {
            builder.media_type(MediaType.FILE.getValue()).file_options(Collections.singletonList(new FileOption.Builder().build()));
        } else if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) {
            // orDefault treats null and empty alike; for example, with no suffix key the format is
            // image, and with no preview width the width param is 0.
            String format = orDefault(ext.get("s:file_ext_key_img_suffix"), "image");
            String previewTplv = orDefault(ext.get("s:file_ext_key_thumb_img_tplv"), "tplv-resize");
            ImgOption original = new ImgOption.Builder().tplv(orDefault(ext.get("s:file_ext_key_original_img_tplv"), "tplv-obj"))
                    .format(format).build();
            // Preview and thumb both use the thumb tplv and differ only in their width and height
            // params; the request carries them in the order original, preview, thumb.
            ImgOption preview = new ImgOption.Builder().tplv(previewTplv).format(format).params(Arrays.asList(
                    orDefault(ext.get("s:file_ext_key_preview_width"), "0"), orDefault(ext.get("s:file_ext_key_preview_height"), "0"))).build();
            ImgOption thumb = new ImgOption.Builder().tplv(previewTplv).format(format).params(Arrays.asList(
                    orDefault(ext.get("s:file_ext_key_thumb_width"), "0"), orDefault(ext.get("s:file_ext_key_thumb_height"), "0"))).build();
            builder.media_type(MediaType.IMG.getValue()).read_url_from(readURLFrom).img_options(Arrays.asList(original, preview, thumb));
            // Only images swap to the encrypted uri, clearing uri and setting encrypted_uri; the
            // other types keep the plain uri even when needEncrypt is true.
            if (needEncrypt) {
                if (TextUtils.isEmpty(encryptUri)) {
                    fail(ERROR_PARAM, "image needs encryption but has no encrypted uri");
                    return;
                }
                builder.uri(null).encrypted_uri(encryptUri);
            }
        } else if ("file_ext_value_type_video".equalsIgnoreCase(fileType)) {
            String vid = ext.get("s:file_ext_key_vid");
            String coverUri = ext.get("s:file_ext_key_video_cover_uri");
            if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(coverUri)) {
                fail(ERROR_PARAM, "video has no vid or cover uri");
                return;
            }
            builder.media_type(MediaType.VIDEO.getValue()).video_options(Collections.singletonList(
                    new VideoOption.Builder().vid(vid).cover_uri(coverUri).build()));
        } else if ("file_ext_value_type_audio".equalsIgnoreCase(fileType)) {
            String vid = ext.get("s:file_ext_key_vid");
            // Audio has no required keys; an empty vid is sent as null rather than as an empty
            // string.
            builder.media_type(MediaType.AUDIO.getValue()).audio_options(Collections.singletonList(
                    new AudioOption.Builder().vid(TextUtils.isEmpty(vid) ? null : vid).build()));
        } else {
            fail(ERROR_PARAM, "unsupported attachment type");
            return;
        }
        IMClient.inst().send(inboxType, IMCMD.GET_MEDIA_URLS.getValue(),
                new RequestBody.Builder().get_media_urls_body(builder.build()).build(), new RequestCallback() {
                    @Override
                    public void onSuccess(RequestItem item) {
                        // A reply with no body, or a body with no media URLs, counts as a failure
                        // with the request's code.
                        GetMediaUrlsResponseBody urls = item.getResponse().body == null
                                ? null : item.getResponse().body.get_media_urls_body;
                        if (urls == null) {
                            fail(item.getCode(), "no media urls");
                        } else {
                            listener.onSuccess(new GetMediaUrlInfo(urls));
                        }
                    }

                    @Override
                    public void onFailure(RequestItem item) {
                        listener.onFailure(IMError.from(item));
                    }
                });
    }

    /**
     * Returns fallback for both null and empty values.
     */
    private static String orDefault(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    /**
     * Reports an IMError that carries only a code and a message; used both by the local checks and
     * for empty replies.
     */
    private void fail(int code, String msg) {
        listener.onFailure(IMError.newBuilder().code(code).checkMsg(msg).build());
    }
}
