// Stand-in for the account SDK's named human-verification contract (the obfuscated face is com.ss.android.account.a.b_2).
package com.ss.android.account.dbtring;

import android.content.Context;

public interface IBdTruing {
    boolean init(Context applicationContext);

    void showVerifyDialog(int challengeCode, IAccountBdTuringCallback callback);

    interface IAccountBdTuringCallback {
        void onSuccess();

        void onFail();
    }
}
