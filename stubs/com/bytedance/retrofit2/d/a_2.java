// Stand-in for the TTNet Retrofit SDK's Interceptor, under the caller's obfuscated name.
package com.bytedance.retrofit2.d;

/** A hook on each request; none is run here. */
public interface a_2 {
}
