// Stand-in for one of the account SDK's mobile/email query callbacks.
package com.bytedance.sdk.account.i.b.a;

public abstract class e_2 extends QueryCallback<com.bytedance.sdk.account.i.a.e_2> {
}
