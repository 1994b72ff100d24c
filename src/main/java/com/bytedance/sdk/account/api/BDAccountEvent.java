package com.bytedance.sdk.account.api;

/** A change of the login state: 0 login state refreshed, 1 logged out, 2 session expired. */
public class BDAccountEvent {
    public int type;

    public BDAccountEvent(int type) {
        this.type = type;
    }
}
