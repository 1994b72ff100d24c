package com.bytedance.sdk.account.legacy;

/** The account API's legacy requests (AccountApi's part; nothing here calls one). */
public interface AccountLegacyApi {
}
