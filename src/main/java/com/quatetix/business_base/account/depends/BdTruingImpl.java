/*
 * Connects the account SDK's verification hook to BdTuring. `init` builds a BdTuringConfig from
 * app identity, locale, channel and AppLog device and install ids. It chooses the region from the
 * business-base in-house flag and initializes the BdTuring singleton. `showVerifyDialog` needs
 * `mBdTuring` from `init`; it refreshes the ids and the challenge code on that config, shows the
 * dialog over the top activity and passes the result to the account callback.
 */
package com.quatetix.business_base.account.depends;

import android.app.Activity;
import android.content.Context;

import com.quatetix.business_base.AuroraBusinessBaseDependKt;
import com.quatetix.business_base.applog.AuroraAppContext;
import com.quatetix.business_base.commonlib.ActivityStack;
import com.bytedance.bdturing.BdTuring;
import com.bytedance.bdturing.BdTuringCallback;
import com.bytedance.bdturing.BdTuringConfig;
import com.ss.android.account.dbtring.AbsBdTuringImpl;
import com.ss.android.account.dbtring.IBdTruing;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;

import java.util.Locale;

import org.json.JSONObject;

public class BdTruingImpl extends AbsBdTuringImpl {
    private final AppContext appContext = AuroraAppContext.instance();
    private BdTuring mBdTuring;

    @Override
    public boolean init(Context applicationContext) {
        String appVersion;
        // If the package lookup fails, the version is left null and initialization still
        // continues.
        try {
            appVersion = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            appVersion = null;
        }
        BdTuringConfig config = new BdTuringConfig.Builder()
                .appId(String.valueOf(appContext.getAid()))
                .appName(appContext.getAppName())
                .appVersion(appVersion)
                .language(Locale.getDefault().getLanguage())
                .channel(appContext.getChannel())
                .deviceId(AppLog.getServerDeviceId())
                .installId(AppLog.getInstallId())
                .regionType(AuroraBusinessBaseDependKt.getBusinessBaseDepend().isInHouse() ? BdTuringConfig.RegionType.REGION_BOE : BdTuringConfig.RegionType.REGION_CN)
                .build(applicationContext);
        mBdTuring = BdTuring.getInstance().init(config);
        return true;
    }

    @Override
    public void showVerifyDialog(int challengeCode, final IBdTruing.IAccountBdTuringCallback callback) {
        // The ids are read again on every call, so the config carries the values AppLog holds at
        // that moment rather than those from `init`.
        String deviceId = AppLog.getServerDeviceId();
        String iid = AppLog.getInstallId();

        BdTuringConfig config = mBdTuring.getConfig();
        config.setDeviceId(deviceId).setInstallId(iid).setChallengeCode(challengeCode);
        Activity topActivity = ActivityStack.getTopActivity();
        // The BdTuring result code and JSON are dropped; only success or failure reaches the
        // account callback.
        mBdTuring.showVerifyDialog(topActivity, 2, new BdTuringCallback() {
            @Override
            public void onFail(int code, JSONObject jsonObject) {
                callback.onFail();
            }

            @Override
            public void onSuccess(int code, JSONObject jsonObject) {
                callback.onSuccess();
            }
        });
    }
}
