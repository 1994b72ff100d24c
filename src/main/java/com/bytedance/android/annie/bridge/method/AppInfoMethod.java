/*
 * Answers the bridge's app-info call by filling an AppInfoResultModel and passing it to
 * finishWithResult. The model holds the app id, a fixed SDK version, the app version from
 * PackageManager (falling back to global config), the reporter tag, the network type and the
 * screen size. invoke only forwards to sendAppInfo.
 */
package com.bytedance.android.annie.bridge.method;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.android.annie.Annie;
import com.bytedance.android.annie.bridge.method.abs.AppInfoResultModel;
import com.bytedance.android.annie.runtime.AnnieRuntime;
import com.bytedance.android.annie.service.params.ParamsReporter;
import com.bytedance.android.annie.util.ScreenUtils;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.web.jsbridge2.CallContext;

import org.json.JSONObject;

public class AppInfoMethod extends com.bytedance.android.annie.bridge.method.abs.AppInfoMethod<JSONObject, AppInfoResultModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void invoke(JSONObject strArgs, CallContext iBridgeContext) {
        JSONObject args = strArgs;
        sendAppInfo(args, iBridgeContext);
    }

    /**
     * Runs synchronously and completes the call through finishWithResult rather than a return
     * value.
     */
    public void sendAppInfo(JSONObject args, CallContext iBridgeContext) {
        if (PatchProxy.proxy(new Object[]{args, iBridgeContext}, this, changeQuickRedirect, false, 5027).isSupported) {
            return;
        }
        AppInfoResultModel resultModel = new AppInfoResultModel();
        resultModel.setAid(String.valueOf(AnnieRuntime.getGlobalConfig().getAppInfo().getAppId()));
        // The SDK version is a fixed literal here, not read from configuration.
        resultModel.setWebcastSdkVersion(String.valueOf(50004));
        String versionName = "";
        // Any lookup failure is ignored and leaves versionName empty, which triggers the config
        // fallback below.
        try {
            PackageManager packageManager = iBridgeContext.getContext().getPackageManager();
            versionName = packageManager.getPackageInfo(iBridgeContext.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(versionName)) {
            versionName = AnnieRuntime.getGlobalConfig().getAppInfo().getVersionName();
        }
        resultModel.setAppVersion(versionName);
        // The container version always comes from global config, even when the package lookup
        // succeeded.
        resultModel.setContainerVersion(AnnieRuntime.getGlobalConfig().getAppInfo().getVersionName());
        // The version code field receives the same version-name string, not the package's numeric
        // versionCode.
        resultModel.setVersionCode(versionName);

        String tag = Annie.getService(ParamsReporter.class).getTag();
        // The tag is set only when the reporter has one; otherwise the model keeps its own
        // default.
        if (tag != null) {
            resultModel.setTag(tag);
        }
        resultModel.setCode(AppInfoResultModel.Code.Success);
        resultModel.setNetType(NetworkUtils.getNetworkTypeName(iBridgeContext.getContext().getApplicationContext()));
        resultModel.setScreenHeight(Integer.valueOf(ScreenUtils.INSTANCE.getScreenHeight()));
        resultModel.setScreenWidth(Integer.valueOf(ScreenUtils.INSTANCE.getScreenWidth()));
        finishWithResult(resultModel);
    }
}
