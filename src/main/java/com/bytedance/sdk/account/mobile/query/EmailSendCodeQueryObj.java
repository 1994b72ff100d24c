package com.bytedance.sdk.account.mobile.query;

/** Sending a code by email. */
public class EmailSendCodeQueryObj extends MobileQueryObj {
}
