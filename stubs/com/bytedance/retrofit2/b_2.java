// Stand-in for the TTNet Retrofit SDK's Call, under the caller's obfuscated name.
package com.bytedance.retrofit2;

/** A prepared request; a() sends it and waits for the answer. */
public interface b_2<T> {
    aa<T> a() throws Exception;
}
