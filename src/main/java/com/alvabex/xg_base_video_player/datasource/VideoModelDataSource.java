/*
 * Plays from a video model supplied as JSON text or as a Map, kept as a JSONObject. The JSON is
 * parsed into a model only at prepare time, through VideoModelParser. The engine then gets a data
 * source from the plugin's shared factory, built from the model's reference string for key 2 with
 * no token, followed by the model itself. Across a Parcel the JSON travels as a single string.
 */
package com.alvabex.xg_base_video_player.datasource;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin;
import com.alvabex.xg_base_video_player.util.VideoModelParser;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.IVideoModel;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoModelDataSource implements PlaySource
{
    public static final Parcelable.Creator<VideoModelDataSource> CREATOR = new Parcelable.Creator<VideoModelDataSource>()
    {
        @Override
        public VideoModelDataSource createFromParcel(Parcel source)
        {
            try
            {
                // Malformed JSON in the Parcel makes this creator return null instead of an
                // instance, so createFromParcel callers can receive null.
                return new VideoModelDataSource(source);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public VideoModelDataSource[] newArray(int size)
        {
            return new VideoModelDataSource[size];
        }
    };
    private final JSONObject videoModelJson;

    /**
     * Text that is not a JSON object throws JSONException here, before any engine is involved.
     */
    public VideoModelDataSource(String jsonString) throws Throwable
    {
        this.videoModelJson = new JSONObject(jsonString);
    }

    public VideoModelDataSource(Map jsonMap) throws Throwable
    {
        this.videoModelJson = new JSONObject(jsonMap);
    }

    @Override
    public boolean isRemote()
    {
        return true;
    }

    @Override
    public String getPath()
    {
        // A fixed label is returned because a model has no single URL.
        return "video model";
    }

    @Override
    public void prepare(TTVideoEngine engine, Context context)
    {
        // Parse failures are caught and printed, and prepare then returns without touching the
        // engine.
        IVideoModel model = null;
        try
        {
            model = VideoModelParser.fromJson(videoModelJson);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return;
        }
        engine.setDataSource(XgBaseVideoPlayerPlugin.dataSourceFactory.createDataSource(model.getVideoRefStr(2), null));
        engine.setVideoModel(model);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(videoModelJson.toString());
    }

    private VideoModelDataSource(Parcel in) throws JSONException
    {
        this.videoModelJson = new JSONObject(in.readString());
    }

}
