// Stand-in for the account SDK's base class of a human-verification service, under the caller's obfuscated name.
package com.ss.android.account.a;

public abstract class a_2 implements b_2 {
}
