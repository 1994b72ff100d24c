/*
 * Setup hook passed to PlatformRegistry.initialize. It initializes AuthStatsReporter and registers
 * a DouyinAuthPlatform for the stored client key under PlatformAuthorizer.class, so
 * PlatformRegistry.get(PlatformAuthorizer.class) returns it afterwards.
 */
package com.bytedance.sdk.account.platform.douyin;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.platform.a.PlatformAuthorizer;
import com.bytedance.sdk.account.platform.b.AuthStatsReporter;
import com.bytedance.sdk.account.platform.b.PlatformInitializer;
import com.bytedance.sdk.account.platform.b.PlatformRegistry;

public class DouyinPlatformInitializer implements PlatformInitializer<PlatformAuthorizer> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String clientKey;

    public DouyinPlatformInitializer(String clientKey) {
        this.clientKey = clientKey;
    }

    @Override
    public void init(Context ctx) {
        if (PatchProxy.proxy(new Object[]{ctx}, this, changeQuickRedirect, false, 51137).isSupported) {
            return;
        }
        AuthStatsReporter.init();
        // Each init call constructs a new DouyinAuthPlatform, which replaces any handler
        // registered earlier for PlatformAuthorizer.class.
        PlatformRegistry.register(PlatformAuthorizer.class, new DouyinAuthPlatform(clientKey));
    }
}
