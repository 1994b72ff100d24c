/*
 * Plays a video packaged in the app's assets by opening it as a file descriptor and handing the
 * descriptor, start offset and declared length to the engine. Only the asset path crosses a
 * Parcel, and each prepare call closes any earlier descriptor before opening a fresh one.
 */
package com.alvabex.xg_base_video_player.datasource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Parcel;

import com.ss.ttvideoengine.TTVideoEngine;

import java.io.IOException;

public class AssetDataSource implements PlaySource
{
    public static final Creator<AssetDataSource> CREATOR = new Creator<AssetDataSource>()
    {
        @Override
        public AssetDataSource createFromParcel(Parcel in)
        {
            return new AssetDataSource(in);
        }

        @Override
        public AssetDataSource[] newArray(int size)
        {
            return new AssetDataSource[size];
        }
    };
    private final String assetPath;
    /**
     * Stays open after prepare so the engine can keep reading from it. It is null until the first
     * prepare and is never written to a Parcel.
     */
    private AssetFileDescriptor descriptor;

    public AssetDataSource(String asset)
    {
        assetPath = asset;
    }

    @Override
    public boolean isRemote()
    {
        return false;
    }

    @Override
    public void prepare(TTVideoEngine engine, Context context)
    {
        try
        {
            // Closing the earlier descriptor first keeps repeated prepare calls from leaving files
            // open.
            if (descriptor != null)
            {
                descriptor.close();
                descriptor = null;
            }
            descriptor = context.getAssets().openFd(assetPath);
            engine.setDataSource(
                    descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(),
                    descriptor.getDeclaredLength());
        }
        catch (IOException e)
        {
            // If opening the asset fails, the error is only printed and this call gives the engine
            // no data source.
            e.printStackTrace();
        }

    }

    @Override
    public String getPath()
    {
        // An asset has no path to report, so callers get null.
        return null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(assetPath);
    }

    private AssetDataSource(Parcel in)
    {
        assetPath = in.readString();
    }
}
