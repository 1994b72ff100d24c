// Stand-in for the RTC engine SDK's RemoteUserPriority (the engine is not in this build).
package com.ss.bytertc.engine.type;

public enum RemoteUserPriority {
    REMOTE_USER_PRIORITY_LOW, REMOTE_USER_PRIORITY_MEDIUM, REMOTE_USER_PRIORITY_HIGH
}
