// Stand-in for the TransBridge Flutter SDK's SubMethod annotation (the SDK is not in this build).
package com.bytedance.transbridgefluimpl.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a command of a ComposeMethod. A sync one returns Single&lt;IBridgeResult&gt;; an async one
 * returns nothing and answers through its last parameter, a Calls.RCallBack.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubMethod {
    boolean isAsync() default false;
}
