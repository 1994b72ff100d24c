/*
 * Wraps a media URL response and picks single URLs out of it for display. The constructor copies
 * the media type and the image, video, audio and encrypted-URL lists, and each getter then reads a
 * fixed slot. For images, index 0 is the original, 1 the preview and 2 the thumbnail, and the
 * encrypted list uses the same order; the video and audio getters use only the first option. The
 * URL getters return "" rather than null when a list, slot or URL is missing, and getRemoteUrl
 * picks the original-image, video or audio getter by media type.
 */
package com.bytedance.im.sugar.multimedia;

import android.text.TextUtils;

import com.bytedance.im.core.proto.AudioOption;
import com.bytedance.im.core.proto.GetMediaUrlsResponseBody;
import com.bytedance.im.core.proto.ImgOption;
import com.bytedance.im.core.proto.MediaType;
import com.bytedance.im.core.proto.VideoOption;

import java.util.ArrayList;
import java.util.List;

public class GetMediaUrlInfo {
    private String uri;

    private MediaType mediaType;

    private List<ImgOption> imgOptions;

    private List<VideoOption> videoOptions;

    private List<AudioOption> audioOptions;

    private List<String> encryptedImgUrls;


    public GetMediaUrlInfo(GetMediaUrlsResponseBody getMediaUrlsResponseBody){
        // A null response returns early and leaves every field null.
        if(getMediaUrlsResponseBody == null){
            return;
        }
        uri = getMediaUrlsResponseBody.uri;
        mediaType = MediaType.fromValue(getMediaUrlsResponseBody.media_type);

        // Lists are copied only when non-empty, so an empty list in the response is stored as null
        // and its getter returns null, not an empty list.
        if(getMediaUrlsResponseBody.img_options != null && !getMediaUrlsResponseBody.img_options.isEmpty()){
            imgOptions = new ArrayList<>(getMediaUrlsResponseBody.img_options);
        }
        if(getMediaUrlsResponseBody.video_options != null && !getMediaUrlsResponseBody.video_options.isEmpty()){
            videoOptions = new ArrayList<>(getMediaUrlsResponseBody.video_options);
        }
        if(getMediaUrlsResponseBody.audio_options != null && !getMediaUrlsResponseBody.audio_options.isEmpty()){
            audioOptions = new ArrayList<>(getMediaUrlsResponseBody.audio_options);
        }
        if(getMediaUrlsResponseBody.encrypted_urls != null && !getMediaUrlsResponseBody.encrypted_urls.isEmpty()){
            encryptedImgUrls = new ArrayList<>(getMediaUrlsResponseBody.encrypted_urls);
        }
    }

    public String getUri() {
        return uri;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Returns the internal list itself, or null when the response had none; changes made by the
     * caller show up in the other getters.
     */
    public List<ImgOption> getImgOptions() {
        return imgOptions;
    }

    public List<VideoOption> getVideoOptions() {
        return videoOptions;
    }

    public List<AudioOption> getAudioOptions() {
        return audioOptions;
    }

    public List<String> getEncryptedImgUrls(){
        return encryptedImgUrls;
    }

    /**
     * Reads vid from the first video option only. Unlike the URL getters it returns the field as
     * stored, so a null vid comes back null, while a missing option gives "".
     */
    public String getVid(){

        if(videoOptions  != null && !videoOptions.isEmpty() ){
            VideoOption videoOption = videoOptions.get(0);
            if(videoOption != null){
                return videoOption.vid;
            }
        }
        return "";
    }

    //缩略图
    public String getImgThumbUrl(){
        // The thumbnail lives in the third slot, so fewer than three options means no thumbnail
        // even when the original and preview exist; only the first URL of that option is used.
        if(imgOptions == null || imgOptions.size() < 3){
            return "";
        }
        ImgOption imgOption = imgOptions.get(2);
        if(imgOption == null || imgOption.urls == null || imgOption.urls.isEmpty()){
            return "";
        }
        return imgOption.urls.get(0);
    }

    public String getEncryptedImgThumbUrl(){
        // Same slot as getImgThumbUrl but in the encrypted list, whose entries are plain URL
        // strings; TextUtils.isEmpty turns both null and "" into "".
        if(encryptedImgUrls == null || encryptedImgUrls.size() < 3){
            return "";
        }
        String encryptedThumbUrl = encryptedImgUrls.get(2);
        if(!TextUtils.isEmpty(encryptedThumbUrl)){
            return encryptedThumbUrl;
        }
        return "";
    }

    //预览
    public String getImgPreviewUrl(){
        // The preview is slot 1, so at least two image options are needed.
        if(imgOptions == null || imgOptions.size() < 2){
            return "";
        }
        ImgOption imgOption = imgOptions.get(1);
        if(imgOption == null || imgOption.urls == null || imgOption.urls.isEmpty()){
            return "";
        }
        return imgOption.urls.get(0);
    }

    public String getEncryptedPreviewUrl(){
        if(encryptedImgUrls == null || encryptedImgUrls.size() < 2){
            return "";
        }
        String encryptedPreviewUrl = encryptedImgUrls.get(1);
        if(!TextUtils.isEmpty(encryptedPreviewUrl)){
            return encryptedPreviewUrl;
        }
        return "";
    }

    //原图
    public String getImgObjectUrl(){
        // The original image is slot 0; size() < 1 is the empty-list case.
        if(imgOptions == null || imgOptions.size() < 1){
            return "";
        }
        ImgOption imgOption = imgOptions.get(0);
        if(imgOption == null || imgOption.urls == null || imgOption.urls.isEmpty()){
            return "";
        }
        return imgOption.urls.get(0);
    }

    public String getEncryptedImgObjectUrl(){
        if(encryptedImgUrls == null || encryptedImgUrls.size() < 1){
            return "";
        }
        String encryptedObjectUrl = encryptedImgUrls.get(0);
        if(!TextUtils.isEmpty(encryptedObjectUrl)){
            return encryptedObjectUrl;
        }
        return "";
    }

    //视频封面
    public String getVideoCoverUrl(){
        if(videoOptions  == null || videoOptions.isEmpty() ){
            return "";
        }
        VideoOption videoOption = videoOptions.get(0);
        // The cover URL is the first cover_urls entry of the first video option.
        if(videoOption == null || videoOption.cover_urls == null || videoOption.cover_urls.isEmpty()){
            return "";
        }
        return videoOption.cover_urls.get(0);
    }

    /**
     * Returns cover_uri as stored with no empty check, so it may be null; TaskRecord puts this
     * result into its map as is.
     */
    public String getVideoCoverUri(){
        if(videoOptions  == null || videoOptions.isEmpty() ){
            return "";
        }
        VideoOption option = videoOptions.get(0);
        if(option != null){
            return option.cover_uri;
        }
        return "";
    }

    //视频url
    public String getVideoUrl(){
        if(videoOptions  == null || videoOptions.isEmpty() ){
            return "";
        }
        VideoOption videoOption = videoOptions.get(0);
        if(videoOption == null || videoOption.urls == null || videoOption.urls.isEmpty()){
            return "";
        }
        return videoOption.urls.get(0);
    }

    //音频url
    public String getAudioUrl(){
        if(audioOptions  == null || audioOptions.isEmpty() ){
            return "";
        }
        AudioOption audioOption = audioOptions.get(0);
        if(audioOption == null || audioOption.urls == null || audioOption.urls.isEmpty()){
            return "";
        }
        return audioOption.urls.get(0);
    }

    /**
     * IMG uses the original-image URL from slot 0, and VIDEO and AUDIO use the first URL of their
     * first option; any other media type leaves url as "".
     */
    public String getRemoteUrl(){
        String url = "";
        switch (mediaType){
            case IMG:
                url = getImgObjectUrl();
                break;
            case VIDEO:
                url = getVideoUrl();
                break;
            case AUDIO:
                url = getAudioUrl();
                break;
        }
        return url;
    }

}
