package com.bytedance.sdk.account.api;

/** The account API's v3 requests (AccountApi's part; nothing here calls one). */
public interface AccountApiV3 {
}
