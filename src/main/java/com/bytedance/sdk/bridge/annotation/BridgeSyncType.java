package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** ASYNC methods answer through their context later; SYNC methods return their BridgeResult. */
@Retention(RetentionPolicy.SOURCE)
public @interface BridgeSyncType {
    String SYNC = "SYNC";
    String ASYNC = "ASYNC";
}
