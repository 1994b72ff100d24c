/*
 * Builds a table indexed by PlayMode ordinal: SINGLE_LOOP reads 1, LIST_LOOP reads 2, and any
 * other mode keeps the default 0.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.mapping;

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode;

public final class PlayModeSwitchMap {
    public static final int[] playModeMap;

    static {
        int[] map = new int[PlayMode.values().length];
        playModeMap = map;
        map[PlayMode.SINGLE_LOOP.ordinal()] = 1;
        playModeMap[PlayMode.LIST_LOOP.ordinal()] = 2;
    }
}
