// Stand-in for the offline-package (Gecko) SDK's registration annotation: a register's access keys
// (debug, BOE, release), under the caller's obfuscated name.
package com.bytedance.geckox.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface a_2 {
    String a();

    String b();

    String c();
}
