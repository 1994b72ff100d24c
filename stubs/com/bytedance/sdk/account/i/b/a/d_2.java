// Stand-in for one of the account SDK's mobile/email query callbacks.
package com.bytedance.sdk.account.i.b.a;

public abstract class d_2 extends QueryCallback<com.bytedance.sdk.account.i.a.d_2> {
}
