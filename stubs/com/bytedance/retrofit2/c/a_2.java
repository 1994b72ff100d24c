// Stand-in for the TTNet Retrofit SDK's AddCommonParams annotation, under the caller's obfuscated name.
package com.bytedance.retrofit2.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The parameter says whether the app's common parameters are added; none are here. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface a_2 {
}
