// Stand-in for the account SDK's named configuration contract (the obfuscated face is com.ss.android.a_2): what the app hands the SDK.
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.utils.IMonitor;
import com.ss.android.account.dbtring.IBdTruing;
import com.ss.android.account.sec.IAccountSec;

public interface TTAccountConfig {
    String host();

    Context getApplicationContext();

    boolean isSaveLoginInfo();

    boolean isSecureCaptchaEnabled();

    boolean isSupportMultiLogin();

    INetWork getNetwork();

    /** Told of the SDK's events and of the logged-in user's id and session key. */
    IMonitor getMonitor();

    IBdTruing getIBdTruing();

    IAccountSec getISec();
}
