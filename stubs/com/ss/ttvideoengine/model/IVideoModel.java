// Stand-in for the video engine's video model type (the player SDK is not in this build).
package com.ss.ttvideoengine.model;

public interface IVideoModel {
    /** A field of the model's video reference, by its key (VideoRef.VALUE_VIDEO_REF_VIDEO_ID). */
    String getVideoRefStr(int key);
}
