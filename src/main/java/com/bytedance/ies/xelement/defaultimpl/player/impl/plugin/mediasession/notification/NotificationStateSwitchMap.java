/*
 * Marks only PLAYBACK_STATE_STOPPED, with 1, in a table indexed by PlaybackState ordinal, so a
 * lookup reads 1 for stopped and 0 for every other state.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl.plugin.mediasession.notification;

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState;

public final class NotificationStateSwitchMap {
    public static final int[] playbackStateMap;

    static {
        int[] map = new int[PlaybackState.values().length];
        playbackStateMap = map;
        map[PlaybackState.PLAYBACK_STATE_STOPPED.ordinal()] = 1;
    }
}
