// Stand-in for one of the account SDK's API responses.
package com.bytedance.sdk.account.a.d;

public class f_2 extends com.bytedance.sdk.account.api.response.TicketResetPasswordResponse {
}
