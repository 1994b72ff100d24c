// Stand-in for the app network stack's call callback (the network stack is not in this build).
package com.bytedance.retrofit2;

public interface e_2<T> {
    void onResponse(b_2<T> call, aa<T> response);

    void onFailure(b_2<T> call, Throwable throwable);
}
