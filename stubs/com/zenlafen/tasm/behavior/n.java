// Stand-in for the Lynx renderer's prop annotation: a names the prop, e and f give int and boolean defaults.
package com.zenlafen.tasm.behavior;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface n {
  String a();

  int e() default 0;

  boolean f() default false;
}
