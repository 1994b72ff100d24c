// Stand-in for the TTNet Retrofit SDK's Callback, under the caller's obfuscated name.
package com.bytedance.retrofit2;

public interface e_2<T> {
    void onResponse(b_2<T> call, aa<T> response);

    void onFailure(b_2<T> call, Throwable throwable);
}
