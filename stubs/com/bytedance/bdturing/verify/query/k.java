// Stand-in for the human-verification (risk) SDK's risk-check request, built from the server's verify token.
package com.bytedance.bdturing.verify.query;

public final class k {
    public final String verifyToken;

    public k(String verifyToken) {
        this.verifyToken = verifyToken;
    }
}
