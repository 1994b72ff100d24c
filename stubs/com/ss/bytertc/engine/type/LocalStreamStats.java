// Stand-in for the RTC engine SDK's LocalStreamStats (the engine is not in this build).
package com.ss.bytertc.engine.type;

public class LocalStreamStats {
    public boolean isScreen;
}
