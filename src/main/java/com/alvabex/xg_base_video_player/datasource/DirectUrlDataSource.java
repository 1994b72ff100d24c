/*
 * Plays from one or more remote URLs through the engine's data loader. The URL array is stored as
 * given and written to a Parcel as a string array. On prepare it goes to the engine together with
 * whatever DataLoaderUtils.resolve returns for the same array.
 */
package com.alvabex.xg_base_video_player.datasource;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvabex.xg_base_video_player.DataLoaderUtils;
import com.ss.ttvideoengine.TTVideoEngine;

public class DirectUrlDataSource implements PlaySource
{
    public static final Parcelable.Creator<DirectUrlDataSource> CREATOR = new Parcelable.Creator<DirectUrlDataSource>()
    {
        @Override
        public DirectUrlDataSource createFromParcel(Parcel source)
        {
            return new DirectUrlDataSource(source);
        }

        @Override
        public DirectUrlDataSource[] newArray(int size)
        {
            return new DirectUrlDataSource[size];
        }
    };
    private final String[] urls;

    public DirectUrlDataSource(String[] urls)
    {
        this.urls = urls;
    }

    @Override
    public boolean isRemote()
    {
        return true;
    }

    @Override
    public String getPath()
    {
        // Only the first URL is reported; an empty array throws ArrayIndexOutOfBoundsException
        // here.
        return urls[0];
    }

    @Override
    public void prepare(TTVideoEngine engine, Context context)
    {
        // The resolved string is computed again on every prepare call and is never stored.
        String jsonFromCache = DataLoaderUtils.resolve(urls);
        engine.setDirectUrlUseDataLoader(urls, jsonFromCache);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeStringArray(this.urls);
    }

    private DirectUrlDataSource(Parcel in)
    {
        this.urls = in.createStringArray();
    }
}
