package com.bytedance.sdk.account.mobile.query;

/** Sending an SMS code. */
public class SendCodeQueryObj extends MobileQueryObj {
}
