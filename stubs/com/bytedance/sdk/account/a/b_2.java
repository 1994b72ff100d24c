// Stand-in for the account SDK's account event.
package com.bytedance.sdk.account.a;

public class b_2 extends com.bytedance.sdk.account.api.BDAccountEvent {
    /** kind: 0 login state refreshed, 1 logged out, 2 session expired */
    public int b;

    public b_2(int kind) {
        super(kind);
        b = kind;
    }
}
