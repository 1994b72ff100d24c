// Stand-in for the account SDK's SMS code login response.
package com.bytedance.sdk.account.a.a;

public class g extends com.bytedance.sdk.account.api.call.ValidateCodeResponse {
}
