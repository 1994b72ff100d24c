/*
 * Holds three lookup tables, for LoopMode, PlayerType and PlaybackState, that map each enum
 * constant's ordinal to a number counting up from 1. All three are filled once in the static
 * initializer. A constant without an entry reads 0.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl;

import com.bytedance.ies.xelement.common.LoopMode;
import com.bytedance.ies.xelement.common.PlayerType;
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlaybackState;

public final class PlayerSwitchMaps {
    public static final int[] loopModeMap;
    public static final int[] playbackStateMap;
    public static final int[] playerTypeMap;

    static {
        // Each array is sized by its enum's constant count, so every ordinal of that enum indexes
        // it without going out of bounds.
        int[] loopModes = new int[LoopMode.values().length];
        loopModeMap = loopModes;
        loopModes[LoopMode.SINGLE.ordinal()] = 1;
        loopModeMap[LoopMode.ORDER.ordinal()] = 2;
        loopModeMap[LoopMode.LIST.ordinal()] = 3;
        // Only LIGHT and SHORT are numbered, so any other PlayerType reads 0.
        int[] playerTypes = new int[PlayerType.values().length];
        playerTypeMap = playerTypes;
        playerTypes[PlayerType.LIGHT.ordinal()] = 1;
        playerTypeMap[PlayerType.SHORT.ordinal()] = 2;
        // Five states get 1 to 5 in the order assigned, so PAUSED reads 3 and ERROR reads 5.
        int[] playbackStates = new int[PlaybackState.values().length];
        playbackStateMap = playbackStates;
        playbackStates[PlaybackState.PLAYBACK_STATE_START.ordinal()] = 1;
        playbackStateMap[PlaybackState.PLAYBACK_STATE_PLAYING.ordinal()] = 2;
        playbackStateMap[PlaybackState.PLAYBACK_STATE_PAUSED.ordinal()] = 3;
        playbackStateMap[PlaybackState.PLAYBACK_STATE_STOPPED.ordinal()] = 4;
        playbackStateMap[PlaybackState.PLAYBACK_STATE_ERROR.ordinal()] = 5;
    }
}
