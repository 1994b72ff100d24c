// Stand-in for the account SDK's SMS code login callback.
package com.bytedance.sdk.account.i.b.a;

public abstract class m extends com.bytedance.sdk.account.d_2<com.bytedance.sdk.account.a.a.g> {
}
