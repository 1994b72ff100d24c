// Stand-in for the account SDK's response that carries a ticket.
package com.bytedance.sdk.account.api.call;

public class TicketResponse extends com.bytedance.sdk.account.api.response.BaseApiResponse {
    public String ticket;
}
