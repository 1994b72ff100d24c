package com.bytedance.sdk.account.api.call;

/** The answer to a logout. */
public class LogoutApiResponse extends com.bytedance.sdk.account.a.a.b_2 {
}
