package com.bytedance.sdk.account.mobile.query;

/** Changing the account's phone number. */
public class ChangeMobileNumQueryObj extends MobileQueryObj {
}
