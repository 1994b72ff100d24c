package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the key of the page's params that fills a bridge method's parameter. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    /** The key; {@link #ALL_PARAMS} hands over the whole params object. */
    String name();

    boolean required() default false;

    /** The value an int parameter takes when the page leaves the key out. */
    int defaultInt() default 0;

    String ALL_PARAMS = "__all_params__";
}
