package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a subscriber method that the page's script calls by bridge name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String name();

    @BridgePrivilege String privilege() default BridgePrivilege.PUBLIC;

    @BridgeSyncType String type() default BridgeSyncType.ASYNC;
}
