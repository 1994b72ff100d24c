package com.bytedance.sdk.account;

/** The account API's special requests (AccountApi's part; nothing here calls one). */
public interface AccountSpecialApi {
}
