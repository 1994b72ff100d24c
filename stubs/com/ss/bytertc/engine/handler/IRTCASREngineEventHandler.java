// Stand-in for the RTC engine SDK's IRTCASREngineEventHandler (the engine is not in this build).
package com.ss.bytertc.engine.handler;

public interface IRTCASREngineEventHandler {
    void onSuccess();

    void onMessage(String message);

    void onError(int errorCode, String errorMessage);
}
