// Stand-in for the RTC engine SDK's ISpatialAudio (the engine is not in this build).
package com.ss.bytertc.engine.audio;

import com.ss.bytertc.engine.data.HumanOrientation;
import com.ss.bytertc.engine.data.Position;

/** A room's spatial audio: whether it is on, and where the local user stands and faces. */
public class ISpatialAudio {
    public boolean enabled;
    public HumanOrientation orientation;
    public Position position;

    public void enableSpatialAudio(boolean enable) {
        enabled = enable;
    }

    public int updateSelfOrientation(HumanOrientation orientation) {
        this.orientation = orientation;
        return 0;
    }

    public int updatePosition(Position position) {
        this.position = position;
        return 0;
    }
}
