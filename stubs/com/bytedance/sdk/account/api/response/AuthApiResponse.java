// Stand-in for the account SDK's authorisation API response.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.internal.result.BaseResult;

public class AuthApiResponse extends BaseApiResponse {
    public BaseResult authResult;
}
