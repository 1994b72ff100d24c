/*
 * Holds the user entity that getUserInfo returns; it stays null until something assigns the public
 * field.
 */
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

/** The logged-in user's account info. */
public class GetAccountInfoResponse extends com.bytedance.sdk.account.a.a.b_2 {
    public IBDAccountUserEntity userInfo;

    public IBDAccountUserEntity getUserInfo() {
        return userInfo;
    }
}
