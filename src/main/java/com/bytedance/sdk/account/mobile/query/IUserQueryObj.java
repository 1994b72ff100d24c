package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

/** A query whose answer logs a user in. */
public interface IUserQueryObj {
    IBDAccountUserEntity getUserInfo();
}
