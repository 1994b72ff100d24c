/*
 * Static entry point that hands a CertConfig to the CertConfigManager singleton, unless a
 * PatchProxy patch handles the call first.
 */
package com.ss.android.cert.manager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class CertConfigHelper {
    public static ChangeQuickRedirect quickRedirect;

    public static void setConfig(final CertConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, null, quickRedirect, true, 61378).isSupported) {
            return;
        }
        CertConfigManager.getInstance().setConfig(config);
    }
}
