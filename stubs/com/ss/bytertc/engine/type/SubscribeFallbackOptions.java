// Stand-in for the RTC engine SDK's SubscribeFallbackOptions (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum SubscribeFallbackOptions {
    SUBSCRIBE_FALLBACK_OPTIONS_DISABLED, SUBSCRIBE_FALLBACK_OPTIONS_STREAM_LOW, SUBSCRIBE_FALLBACK_OPTIONS_AUDIO_ONLY
}
