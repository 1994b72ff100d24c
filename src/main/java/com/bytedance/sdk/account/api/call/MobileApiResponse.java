package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.mobile.query.MobileQueryObj;

/** A mobile/email request's response: the query object carries the answer's data. */
public class MobileApiResponse<T extends MobileQueryObj> extends com.bytedance.sdk.account.a.a.b_2 {
    public T mobileObj;
}
