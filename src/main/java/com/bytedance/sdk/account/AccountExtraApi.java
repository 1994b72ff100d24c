package com.bytedance.sdk.account;

/** The account API's extra requests (AccountApi's part; nothing here calls one). */
public interface AccountExtraApi {
}
