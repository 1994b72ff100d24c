// Stand-in for the RTC engine SDK's AVSyncState (the engine is not in this build).
package com.ss.bytertc.engine.data;

public enum AVSyncState {
    AV_SYNC_STATE_STREAM_SYNC_BEGIN, AV_SYNC_STATE_AUDIO_STREAM_REMOVE, AV_SYNC_STATE_VIDEO_STREAM_REMOVE
}
