/*
 * Builds a table indexed by PlaybackState ordinal: PLAYBACK_STATE_START reads 1,
 * PLAYBACK_STATE_PLAYING reads 2, and every other state keeps the default 0.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api.player;

public final class PlaybackStateSwitchMap {
    public static final int[] playbackStateMap;

    static {
        int[] map = new int[PlaybackState.values().length];
        playbackStateMap = map;
        map[PlaybackState.PLAYBACK_STATE_START.ordinal()] = 1;
        playbackStateMap[PlaybackState.PLAYBACK_STATE_PLAYING.ordinal()] = 2;
    }
}
