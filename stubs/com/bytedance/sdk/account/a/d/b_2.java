// Stand-in for one of the account SDK's API responses.
package com.bytedance.sdk.account.a.d;

public class b_2 extends com.bytedance.sdk.account.api.response.CheckCodeResponse {
}
