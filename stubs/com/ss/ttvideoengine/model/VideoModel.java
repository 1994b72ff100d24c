// Stand-in for the video engine's video model (the player SDK is not in this build).
package com.ss.ttvideoengine.model;

import java.util.List;

/** The play info of one video, as the video service describes it. */
public class VideoModel implements IVideoModel {
    private VideoRef videoRef;

    public void setVideoRef(VideoRef videoRef) {
        this.videoRef = videoRef;
    }

    public VideoRef getVideoRef() {
        return videoRef;
    }

    public List<VideoThumbInfo> getThumbInfoList() {
        return videoRef == null ? null : videoRef.thumbInfoList;
    }

    @Override
    public String getVideoRefStr(int key) {
        return videoRef == null ? null : videoRef.getValueStr(key);
    }
}
