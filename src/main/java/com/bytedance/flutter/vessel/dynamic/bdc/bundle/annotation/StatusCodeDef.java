/*
 * Marker annotation with no members, retained only at source level and absent from class files.
 */
package com.bytedance.flutter.vessel.dynamic.bdc.bundle.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StatusCodeDef {
}
