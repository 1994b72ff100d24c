/*
 * Builds a table indexed by PlaybackState ordinal that numbers five states from 1 to 5, filled
 * once when the class loads.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl.plugin.mediasession.session;

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState;

public final class SessionStateSwitchMap {
    public static final int[] playbackStateMap;

    static {
        int[] map = new int[PlaybackState.values().length];
        playbackStateMap = map;
        // PLAYING is 1 and START is 2 here, the reverse of the other PlaybackState tables, so
        // numbers from one table do not carry over to another.
        map[PlaybackState.PLAYBACK_STATE_PLAYING.ordinal()] = 1;
        playbackStateMap[PlaybackState.PLAYBACK_STATE_START.ordinal()] = 2;
        playbackStateMap[PlaybackState.PLAYBACK_STATE_PAUSED.ordinal()] = 3;
        playbackStateMap[PlaybackState.PLAYBACK_STATE_ERROR.ordinal()] = 4;
        playbackStateMap[PlaybackState.PLAYBACK_STATE_STOPPED.ordinal()] = 5;
    }
}
