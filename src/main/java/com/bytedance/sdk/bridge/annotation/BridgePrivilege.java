package com.bytedance.sdk.bridge.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Who may call a bridge method: any page, pages of trusted hosts, or the app's own pages. */
@Retention(RetentionPolicy.SOURCE)
public @interface BridgePrivilege {
    String PUBLIC = "public";
    String PROTECTED = "protected";
    String PRIVATE = "private";
}
