package com.bytedance.sdk.account.api.response;

/** The answer to a login with a carrier (one-key) ticket. */
public class LoginByTicketResponse extends com.bytedance.sdk.account.a.a.b_2 {
}
