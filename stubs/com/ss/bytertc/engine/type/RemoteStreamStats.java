// Stand-in for the RTC engine SDK's RemoteStreamStats (the engine is not in this build).
package com.ss.bytertc.engine.type;

public class RemoteStreamStats {
    public String uid;
    public boolean isScreen;
}
