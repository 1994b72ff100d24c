// Stand-in for the account SDK's ticket API response.
package com.bytedance.sdk.account.api.response;

public class TicketApiResponse extends BaseApiResponse {
    public String ticket;

    public String getTicket() {
        return ticket;
    }
}
