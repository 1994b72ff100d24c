// Stand-in for the TTNet Retrofit SDK's HTTP annotation, under the caller's obfuscated name.
package com.bytedance.retrofit2.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The HTTP method is the one given by the parameter marked @p. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface j {
    String a();
}
