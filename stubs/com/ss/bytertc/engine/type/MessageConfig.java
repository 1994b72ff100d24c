// Stand-in for the RTC engine SDK's MessageConfig (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum MessageConfig {
    MessageConfigReliableOrdered, MessageConfigUnreliableOrdered, MessageConfigUnreliableUnordered
}
