/*
 * Sets up Toutiao authorization for the platform layer. init prepares the stats reporter, then
 * registers a TtPlatformAuth built from the stored app id under AuthorizeHandler.class.
 */
package com.bytedance.sdk.account.platform.toutiao;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.platform.a.AuthorizeHandler;
import com.bytedance.sdk.account.platform.b.AuthStatsReporter;
import com.bytedance.sdk.account.platform.b.PlatformInitializer;
import com.bytedance.sdk.account.platform.b.PlatformRegistry;

public class TtPlatformFactory implements PlatformInitializer<AuthorizeHandler> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored unchecked. If it is null or empty, the registered handler cannot authorize.
     */
    private String appId;

    public TtPlatformFactory(String appId) {
        this.appId = appId;
    }

    @Override // com.bytedance.sdk.account.platform.b.PlatformInitializer
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 51154).isSupported) {
            return;
        }
        // Runs before registration because TtAuthHelper sends every delivered result to
        // AuthStatsReporter.
        AuthStatsReporter.init();
        PlatformRegistry.register(AuthorizeHandler.class, new TtPlatformAuth(context, this.appId));
    }
}
