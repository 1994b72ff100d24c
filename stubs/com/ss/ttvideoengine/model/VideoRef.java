// Stand-in for the video engine's video reference (the player SDK is not in this build).
package com.ss.ttvideoengine.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The fields of a video-model JSON that the engine uses: id, duration in seconds, size and preview thumbs. */
public class VideoRef {
    public static final int VALUE_VIDEO_REF_VIDEO_ID = 2;

    public String mVideoId;
    public double mVideoDuration;
    public int mVideoWidth;
    public int mVideoHeight;
    List<VideoThumbInfo> thumbInfoList;

    public void extractFields(JSONObject json) {
        mVideoId = json.optString("video_id", null);
        mVideoDuration = json.optDouble("video_duration", 0);
        mVideoWidth = json.optInt("vwidth");
        mVideoHeight = json.optInt("vheight");
        JSONArray thumbs = json.optJSONArray("big_thumbs");
        if (thumbs != null) {
            thumbInfoList = new ArrayList<>();
            for (int i = 0; i < thumbs.length(); i++) {
                thumbInfoList.add(new VideoThumbInfo(thumbs.optJSONObject(i)));
            }
        }
    }

    public String getValueStr(int key) {
        return key == VALUE_VIDEO_REF_VIDEO_ID ? mVideoId : null;
    }
}
