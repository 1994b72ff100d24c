/*
 * Supplies a DownloadWebContentMethod as the bridge method for a given ContextRegistry through one
 * static create call.
 */
package com.bytedance.xbridge.cn.gen;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.bullet.core.context.ContextRegistry;
import com.bytedance.ies.bullet.core.kit.bridge.BaseBridgeMethod;
import com.bytedance.ies.bullet.kit.web.jsbridge.DownloadWebContentMethod;

public class bullet_Creator_bullet_downloadWebContent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * PatchProxy is asked first and its result returned when it reports support; otherwise each
     * call builds a new DownloadWebContentMethod.
     */
    public static BaseBridgeMethod create(ContextRegistry contextProviderFactory) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{contextProviderFactory}, null, changeQuickRedirect, true, 59479);
        if (proxy.isSupported) {
            return (BaseBridgeMethod) proxy.result;
        }
        return new DownloadWebContentMethod(contextProviderFactory);
    }
}
