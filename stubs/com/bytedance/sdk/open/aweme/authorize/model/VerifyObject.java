// Stand-in for the Douyin open SDK's verification part of an authorisation request.
package com.bytedance.sdk.open.aweme.authorize.model;

public class VerifyObject {
    public String verifyScope;
    public String verifyTicket;
    public String verifyOpenId;

    public VerifyObject(String verifyScope, String verifyTicket, String verifyOpenId) {
        this.verifyScope = verifyScope;
        this.verifyTicket = verifyTicket;
        this.verifyOpenId = verifyOpenId;
    }
}
