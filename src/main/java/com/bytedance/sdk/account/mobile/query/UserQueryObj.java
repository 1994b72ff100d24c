package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

/** A query whose answer logs a user in: the user it answered with. */
public class UserQueryObj extends MobileQueryObj implements IUserQueryObj {
    public IBDAccountUserEntity userInfo;

    @Override
    public IBDAccountUserEntity getUserInfo() {
        return userInfo;
    }
}
