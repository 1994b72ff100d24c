package com.bytedance.sdk.account.mobile.query;

/** Binding a phone number to the account. */
public class BindMobileQueryObj extends MobileQueryObj {
}
