// Stand-in for the RTC engine SDK's PublishFallbackOption (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum PublishFallbackOption {
    kPublishFallbackDisable, kPublishFallbackSimulcastSmallVideoOnly
}
