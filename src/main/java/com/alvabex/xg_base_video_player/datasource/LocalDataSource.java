/*
 * Plays a file on the device by giving its URL string to the engine's local-URL setter. That
 * string is the only state: it is returned as the path and is the only value written to and read
 * from a Parcel.
 */
package com.alvabex.xg_base_video_player.datasource;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ss.ttvideoengine.TTVideoEngine;

public class LocalDataSource implements PlaySource
{
    public static final Parcelable.Creator<LocalDataSource> CREATOR = new Parcelable.Creator<LocalDataSource>()
    {
        @Override
        public LocalDataSource createFromParcel(Parcel source)
        {
            return new LocalDataSource(source);
        }

        @Override
        public LocalDataSource[] newArray(int size)
        {
            return new LocalDataSource[size];
        }
    };
    private final String url;

    public LocalDataSource(String url)
    {
        this.url = url;
    }

    @Override
    public boolean isRemote()
    {
        // Reported as not remote, like the asset source and unlike the URL, video-id and
        // video-model sources.
        return false;
    }

    @Override
    public String getPath()
    {
        return url;
    }

    @Override
    public void prepare(TTVideoEngine engine, Context context)
    {
        engine.setLocalURL(url);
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
    }

    private LocalDataSource(Parcel in)
    {
        this.url = in.readString();
    }
}
