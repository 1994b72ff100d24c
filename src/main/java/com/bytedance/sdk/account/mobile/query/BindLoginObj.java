package com.bytedance.sdk.account.mobile.query;

/** Binding a phone number to log in with a profile key. */
public class BindLoginObj extends UserQueryObj {
}
