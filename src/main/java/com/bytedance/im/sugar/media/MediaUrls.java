/*
 * Wraps a GetMediaUrlsResponseBody and hands out single URLs or ids from it, falling back to an
 * empty string when the wanted list, element or URL is missing. The constructor copies each
 * non-empty option list and leaves absent or empty ones null, so every getter checks for null
 * before indexing. getPrimaryUrl picks the getter that fits mediaType. Most getters first let
 * PatchProxy.proxy supply the result when it reports isSupported.
 */
package com.bytedance.im.sugar.media;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.AudioOption;
import com.bytedance.im.core.proto.FileOption;
import com.bytedance.im.core.proto.GetMediaUrlsResponseBody;
import com.bytedance.im.core.proto.ImgOption;
import com.bytedance.im.core.proto.MediaType;
import com.bytedance.im.core.proto.VideoOption;

import java.util.ArrayList;
import java.util.List;

public class MediaUrls {
    public static ChangeQuickRedirect redirect;

    private String uri;
    private MediaType mediaType;
    private List<String> encryptedUrls;
    private List<ImgOption> imgOptions;
    private List<VideoOption> videoOptions;
    private List<AudioOption> audioOptions;
    private List<FileOption> fileOptions;

    /**
     * A null body leaves every field null, mediaType included, and getPrimaryUrl then throws
     * NullPointerException when it switches on it. Lists are copied into new ArrayLists, so later
     * changes to the body's lists do not reach this object.
     */
    public MediaUrls(GetMediaUrlsResponseBody getMediaUrlsResponseBody) {
        if (getMediaUrlsResponseBody != null) {
            this.uri = getMediaUrlsResponseBody.uri;
            this.mediaType = MediaType.fromValue(getMediaUrlsResponseBody.media_type);
            if (getMediaUrlsResponseBody.img_options != null && !getMediaUrlsResponseBody.img_options.isEmpty()) {
                this.imgOptions = new ArrayList<>(getMediaUrlsResponseBody.img_options);
            }

            if (getMediaUrlsResponseBody.video_options != null && !getMediaUrlsResponseBody.video_options.isEmpty()) {
                this.videoOptions = new ArrayList<>(getMediaUrlsResponseBody.video_options);
            }

            if (getMediaUrlsResponseBody.audio_options != null && !getMediaUrlsResponseBody.audio_options.isEmpty()) {
                this.audioOptions = new ArrayList<>(getMediaUrlsResponseBody.audio_options);
            }

            if (getMediaUrlsResponseBody.file_options != null && !getMediaUrlsResponseBody.file_options.isEmpty()) {
                this.fileOptions = new ArrayList<>(getMediaUrlsResponseBody.file_options);
            }

            if (getMediaUrlsResponseBody.encrypted_urls != null && !getMediaUrlsResponseBody.encrypted_urls.isEmpty()) {
                this.encryptedUrls = new ArrayList<>(getMediaUrlsResponseBody.encrypted_urls);
            }

        }

    }

    public MediaType getMediaType() {
        return this.mediaType;
    }

    /**
     * Reads vid from the first video option; unlike the URL getters, a null vid is returned as
     * null rather than replaced by an empty string.
     */
    public String getVideoId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42149);
        if (result.isSupported) {
            return (String)result.result;
        } else if (this.videoOptions != null && !this.videoOptions.isEmpty()) {
            VideoOption option = this.videoOptions.get(0);
            return option != null ? option.vid : "";
        } else {
            return "";
        }
    }

    /**
     * Needs at least three image options and takes the first URL of the one at index 2; a null
     * option or an empty URL list gives an empty string.
     */
    public String getThirdImageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42157);
        if (result.isSupported) {
            return (String)result.result;
        } else if (this.imgOptions != null && this.imgOptions.size() >= 3) {
            ImgOption option = this.imgOptions.get(2);
            return option != null && option.urls != null && !option.urls.isEmpty() ? option.urls.get(0) : "";
        } else {
            return "";
        }
    }

    /**
     * Takes the entry at index 2; TextUtils.isEmpty turns a null or empty entry into an empty
     * string, as does a list shorter than three.
     */
    public String getThirdEncryptedUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42148);
        if (result.isSupported) {
            return (String)result.result;
        } else {
            String url;
            if (this.encryptedUrls != null && this.encryptedUrls.size() >= 3) {
                url = this.encryptedUrls.get(2);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }

            return "";
        }
    }

    /**
     * Same rule as getThirdImageUrl, but for index 1, so two options are required.
     */
    public String getSecondImageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42150);
        if (result.isSupported) {
            return (String)result.result;
        } else if (this.imgOptions != null && this.imgOptions.size() >= 2) {
            ImgOption option = this.imgOptions.get(1);
            return option != null && option.urls != null && !option.urls.isEmpty() ? option.urls.get(0) : "";
        } else {
            return "";
        }
    }

    /**
     * Index 1 variant of getThirdEncryptedUrl; a one-entry list gives an empty string.
     */
    public String getSecondEncryptedUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42146);
        if (result.isSupported) {
            return (String)result.result;
        } else {
            String url;
            if (this.encryptedUrls != null && this.encryptedUrls.size() >= 2) {
                url = this.encryptedUrls.get(1);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }

            return "";
        }
    }

    /**
     * Index 0 variant, so any non-empty option list is enough.
     */
    public String getFirstImageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42158);
        if (result.isSupported) {
            return (String)result.result;
        } else if (this.imgOptions != null && this.imgOptions.size() >= 1) {
            ImgOption option = this.imgOptions.get(0);
            return option != null && option.urls != null && !option.urls.isEmpty() ? option.urls.get(0) : "";
        } else {
            return "";
        }
    }

    /**
     * Index 0 variant of the encrypted lookup; only a missing list, an empty list or an empty
     * first entry gives an empty string.
     */
    public String getFirstEncryptedUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42151);
        if (result.isSupported) {
            return (String)result.result;
        } else {
            String url;
            if (this.encryptedUrls != null && this.encryptedUrls.size() >= 1) {
                url = this.encryptedUrls.get(0);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }

            return "";
        }
    }

    /**
     * Returns the first cover URL of the first video option, or an empty string when the option or
     * its cover list is missing or empty.
     */
    public String getVideoCoverUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42155);
        if (result.isSupported) {
            return (String)result.result;
        } else if (this.videoOptions != null && !this.videoOptions.isEmpty()) {
            VideoOption option = this.videoOptions.get(0);
            return option != null && option.cover_urls != null && !option.cover_urls.isEmpty() ? option.cover_urls.get(0) : "";
        } else {
            return "";
        }
    }

    /**
     * Like getVideoId, cover_uri is returned as is, so it can be null when the first option has
     * none.
     */
    public String getVideoCoverUri() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42147);
        if (result.isSupported) {
            return (String)result.result;
        } else if (this.videoOptions != null && !this.videoOptions.isEmpty()) {
            VideoOption option = this.videoOptions.get(0);
            return option != null ? option.cover_uri : "";
        } else {
            return "";
        }
    }

    /**
     * Returns the first URL of the first video option; later options and URLs are ignored.
     */
    public String getVideoUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42156);
        if (result.isSupported) {
            return (String)result.result;
        } else if (this.videoOptions != null && !this.videoOptions.isEmpty()) {
            VideoOption option = this.videoOptions.get(0);
            return option != null && option.urls != null && !option.urls.isEmpty() ? option.urls.get(0) : "";
        } else {
            return "";
        }
    }

    /**
     * Same rule as getVideoUrl, applied to the first audio option.
     */
    public String getAudioUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42152);
        if (result.isSupported) {
            return (String)result.result;
        } else if (this.audioOptions != null && !this.audioOptions.isEmpty()) {
            AudioOption option = this.audioOptions.get(0);
            return option != null && option.urls != null && !option.urls.isEmpty() ? option.urls.get(0) : "";
        } else {
            return "";
        }
    }

    /**
     * Private and reached only through getPrimaryUrl for FILE; it logs the URL it returns, whether
     * empty or not.
     */
    private String getFileUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42153);
        String url;
        if (result.isSupported) {
            return (String)result.result;
        } else {
            if (this.fileOptions != null && !this.fileOptions.isEmpty()) {
                FileOption option = this.fileOptions.get(0);
                if (option != null && option.urls != null && !option.urls.isEmpty()) {
                    url = option.urls.get(0);
                    IMLog.e("FileMsg", "get file url" + url);
                    return url;
                }
            }

            url = "";
            IMLog.e("FileMsg", "get file url" + url);
            return url;
        }
    }

    /**
     * Example: for mediaType VIDEO this is getVideoUrl, the first URL of the first video option;
     * any type other than IMG, VIDEO, AUDIO or FILE yields an empty string.
     */
    public String getPrimaryUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 42154);
        if (result.isSupported) {
            return (String)result.result;
        } else {
            String url = "";
            switch(this.mediaType) {
                case IMG:
                    url = this.getFirstImageUrl();
                    break;
                case VIDEO:
                    url = this.getVideoUrl();
                    break;
                case AUDIO:
                    url = this.getAudioUrl();
                    break;
                case FILE:
                    url = this.getFileUrl();
                    break;
                default:
                    break;
            }

            return url;
        }
    }
}
