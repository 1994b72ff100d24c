/*
 * Process-wide holder of the current CertConfig, exposing its parts through getters that tolerate
 * a missing config. setConfig stores the config as given and replaces any earlier one. Each getter
 * reads the config at call time, so a later setConfig is seen by the next call. Before any config
 * is set, the object getters return null and the flag getters return false. Every getter first
 * defers to PatchProxy when a patch handles the call.
 */
package com.ss.android.cert.manager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.cert.manager.CertConfig.CertInfo;
import com.ss.android.cert.manager.CertConfig.CertParams;
import com.ss.android.cert.manager.CertConfig.CertStrategy;
import com.ss.android.cert.manager.adapter.CertUiFactory;

public class CertConfigManager {
    public static ChangeQuickRedirect quickRedirect;
    private static CertConfigManager instance;
    private CertConfig config;

    /**
     * Creates the single instance lazily with double-checked locking. The unsynchronized check
     * skips the lock once the instance exists, and the second check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static CertConfigManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 61384);
        if (proxy.isSupported) {
            return (CertConfigManager) proxy.result;
        }
        if (instance == null) {
            synchronized (CertConfigManager.class) {
                if (instance == null) {
                    instance = new CertConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passing null returns every getter to its no-config result.
     */
    public void setConfig(CertConfig config2) {
        this.config = config2;
    }

    public CertParams getParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61389);
        if (proxy.isSupported) {
            return (CertParams) proxy.result;
        }
        if (this.config == null) {
            return null;
        }
        return this.config.getParams();
    }

    public CertStrategy getStrategy() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61386);
        if (proxy.isSupported) {
            return (CertStrategy) proxy.result;
        }
        if (this.config == null) {
            return null;
        }
        // The strategy is kept in CertConfig's manager field.
        return this.config.getManager();
    }

    public CertUiFactory getAdapter() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61380);
        if (proxy.isSupported) {
            return (CertUiFactory) proxy.result;
        }
        if (this.config == null) {
            return null;
        }
        // The adapter is CertConfig's provider field.
        return this.config.getProvider();
    }

    public CertInfo getInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61388);
        if (proxy.isSupported) {
            return (CertInfo) proxy.result;
        }
        if (this.config == null) {
            return null;
        }
        return this.config.getInfo();
    }

    public boolean isVerifyEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61385);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.config == null) {
            return false;
        }
        return this.config.isVerifyEnabled();
    }

    public boolean isLoggingEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61382);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.config == null) {
            return false;
        }
        return this.config.isLoggingEnabled();
    }

    public boolean isDebugEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61387);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.config == null) {
            return false;
        }
        return this.config.isDebugEnabled();
    }

    public boolean isCloseable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61383);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // With no config this reports false, although a freshly constructed CertConfig reports
        // true.
        if (this.config == null) {
            return false;
        }
        return this.config.isCloseable();
    }
}
