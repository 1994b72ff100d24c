// Stand-in for the RTC engine SDK's IRTCVideoEventHandler (the engine is not in this build).
package com.ss.bytertc.engine.handler;

/** What the engine tells the app outside any room; every callback does nothing unless overridden. */
public abstract class IRTCVideoEventHandler {
    /** errorCode 0: logged in. */
    public void onLoginResult(String uid, int errorCode, int elapsed) {}
    public void onLogout() {}
}
