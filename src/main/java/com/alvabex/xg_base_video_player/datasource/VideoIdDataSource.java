/*
 * Plays a video identified by an id, held in the url field, with an optional play token and a
 * boolean engine option. On prepare it sets that option, installs a data source built by the
 * plugin's shared factory from the id and token, and sets the video id. Only when a token is
 * present does it also switch the play API version and add the default request headers. All three
 * fields cross a Parcel in a fixed order.
 */
package com.alvabex.xg_base_video_player.datasource;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alvabex.xg_base_video_player.XgBaseVideoPlayerPlugin;
import com.alvabex.xg_base_video_player.util.RequestHeaders;
import com.ss.ttvideoengine.TTVideoEngine;

import java.util.Map;

public class VideoIdDataSource implements PlaySource
{
    public static final Parcelable.Creator<VideoIdDataSource> CREATOR = new Parcelable.Creator<VideoIdDataSource>()
    {
        @Override
        public VideoIdDataSource createFromParcel(Parcel source)
        {
            return new VideoIdDataSource(source);
        }

        @Override
        public VideoIdDataSource[] newArray(int size)
        {
            return new VideoIdDataSource[size];
        }
    };
    private final String url;
    private final String playToken;
    private final boolean enableFlag;

    public VideoIdDataSource(String url, String playToken, boolean enableFlag)
    {
        this.url = url;
        this.playToken = playToken;
        this.enableFlag = enableFlag;
    }

    @Override
    public boolean isRemote()
    {
        return true;
    }

    @Override
    public String getPath()
    {
        return url;
    }

    @Override
    public void prepare(TTVideoEngine engine, Context context)
    {
        // The flag reaches engine option 400 as 1 or 0.
        engine.setIntOption(400, enableFlag ? 1 : 0);
        engine.setDataSource(XgBaseVideoPlayerPlugin.dataSourceFactory.createDataSource(url, playToken));
        engine.setVideoID(url);
        // A null or empty token skips the version switch and the headers, so token-less playback
        // sends no Cookie or X-Tt-Token header.
        if (!TextUtils.isEmpty(playToken)) {
            engine.setPlayAPIVersion(2, null);
            for (Map.Entry<String, String> entry : RequestHeaders.getDefaultHeaders().entrySet()) {
                engine.setCustomHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.url);
        dest.writeString(this.playToken);
        // The boolean is stored as 1 or 0, and the reader treats any nonzero int as true. The
        // private constructor must read the fields in this same order.
        dest.writeInt(this.enableFlag ? 1 : 0);
    }

    private VideoIdDataSource(Parcel in)
    {
        this.url = in.readString();
        this.playToken = in.readString();
        this.enableFlag = in.readInt() != 0;
    }
}
