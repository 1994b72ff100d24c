// Stand-in for the TTNet Retrofit SDK's Url annotation, under the caller's obfuscated name.
package com.bytedance.retrofit2.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The parameter is the full request URL. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ag {
}
