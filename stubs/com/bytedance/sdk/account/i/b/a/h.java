// Stand-in for one of the account SDK's mobile/email query callbacks.
package com.bytedance.sdk.account.i.b.a;

public abstract class h extends QueryCallback<com.bytedance.sdk.account.i.a.h> {
}
