// Stand-in for the account SDK's logout response.
package com.bytedance.sdk.account.a.a;

public class c_2 extends com.bytedance.sdk.account.api.call.LogoutApiResponse {
}
