// Stand-in for the RTC engine SDK's ChannelProfile (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum ChannelProfile {
    CHANNEL_PROFILE_COMMUNICATION, CHANNEL_PROFILE_LIVE_BROADCASTING, CHANNEL_PROFILE_GAME, CHANNEL_PROFILE_CLOUD_GAME, CHANNEL_PROFILE_LOW_LATENCY
}
