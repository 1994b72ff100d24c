// Stand-in for the account SDK's base class of a human-verification service.
package com.ss.android.account.dbtring;

public abstract class AbsBdTuringImpl implements IBdTruing {
}
