/*
 * Turns video model data into an engine VideoModel by filling a VideoRef from the JSON fields and
 * attaching it.
 */
package com.alvabex.xg_base_video_player.util;

import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;

import java.util.Map;

import org.json.JSONObject;

public class VideoModelParser
{
    public static VideoModel fromMap(Map videoModel) throws Throwable
    {
        // The Map is wrapped in a JSONObject first, so both entry points share one parsing path.
        return fromJson(new JSONObject(videoModel));
    }

    public static VideoModel fromJson(JSONObject videoModel) throws Throwable
    {
        VideoRef videoRef = new VideoRef();
        videoRef.extractFields(videoModel);
        VideoModel model = new VideoModel();
        model.setVideoRef(videoRef);
        return model;
    }
}
