/*
 * Contract every source implements: a remote flag, a path, and engine setup, all Parcelable.
 */
package com.alvabex.xg_base_video_player.datasource;

import android.content.Context;
import android.os.Parcelable;

import com.ss.ttvideoengine.TTVideoEngine;

public interface PlaySource extends Parcelable
{
    boolean isRemote();

    void prepare(TTVideoEngine engine, Context context);

    String getPath();
}
