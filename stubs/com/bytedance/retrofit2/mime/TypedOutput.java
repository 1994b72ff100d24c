// Stand-in for the TTNet Retrofit SDK's named request body contract (the obfuscated face is h).
package com.bytedance.retrofit2.mime;

public interface TypedOutput extends h {
}
