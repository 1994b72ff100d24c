package com.bytedance.sdk.account.api.response;

/** The answer to a password reset with a ticket. */
public class TicketResetPasswordResponse extends com.bytedance.sdk.account.a.a.b_2 {
}
