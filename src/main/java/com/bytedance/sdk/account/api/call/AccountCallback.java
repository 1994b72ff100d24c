package com.bytedance.sdk.account.api.call;

/** Hears the outcome of a platform login request. */
public abstract class AccountCallback implements ApiCallback {
}
