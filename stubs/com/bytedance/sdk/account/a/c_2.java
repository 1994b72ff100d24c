// Stand-in for the account SDK's account event listener.
package com.bytedance.sdk.account.a;

public interface c_2 {
    void a(b_2 event);
}
