// Stand-in for the RTC engine SDK's ProblemFeedback (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum ProblemFeedback {
    NO_PROBLEM(0), OTHER_MESSAGE(1), DISCONNECTED(2), EAR_BACK_DELAY(4), LOCAL_NOISE(8), LOCAL_AUDIO_LAGGING(16), LOCAL_VIDEO_LAGGING(32), REMOTE_NOISE(64), REMOTE_AUDIO_LAGGING(128), REMOTE_VIDEO_LAGGING(256);

    private final int value;

    ProblemFeedback(int value) {
        this.value = value;
    }

    /** The constant with the given value; the first one for an unknown value. */
    public static ProblemFeedback fromId(int id) {
        for (ProblemFeedback item : values()) {
            if (item.value == id) {
                return item;
            }
        }
        return values()[0];
    }
}
