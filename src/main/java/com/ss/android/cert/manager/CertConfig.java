/*
 * Carries the settings a certification flow reads: feature flags, a UI factory, name and value
 * info, request parameters and a verification strategy. params and verifyEnabled have setters that
 * return this, so calls can be chained. CertConfigManager reads the config through the getters.
 */
package com.ss.android.cert.manager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.cert.manager.adapter.CertUiFactory;

import java.util.Map;

public class CertConfig {
    private CertUiFactory provider;
    private boolean verifyEnabled;
    private boolean loggingEnabled;
    private boolean debugEnabled;
    /**
     * Starts true, unlike the other flags, which default to false.
     */
    private boolean closeable = true;
    private CertInfo info;
    private CertParams params;
    private CertStrategy manager;

    /**
     * Contract for a verification backend. It reports whether verifying can be cancelled and
     * whether it is in progress, and both verify and cancelVerify answer through ResultCallback.
     */
    public static abstract class CertStrategy {
        public abstract boolean isCancelable();

        public abstract boolean isVerifying();

        public abstract void verify(ResultCallback callback);

        public abstract void cancelVerify(ResultCallback callback);

        public interface ResultCallback {
            void onResult(boolean success, boolean showToast);
        }
    }

    public static class CertInfo {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Pairs a parameter map with an on/off switch.
     */
    public static class CertParams {
        public static ChangeQuickRedirect quickRedirect;
        private boolean enabled;
        private Map<String, String> params;

        public CertParams(boolean enable, Map<String, String> params) {
            this.enabled = enable;
            this.params = params;
        }

        public Map<String, String> getParams() {
            return this.params;
        }

        public boolean isActive() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61379);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
            // Active only when enabled and the map holds at least one entry. A null or empty map
            // counts as inactive even when enabled is true.
            return this.enabled && this.params != null && !this.params.isEmpty();
        }
    }

    public CertStrategy getManager() {
        return this.manager;
    }

    public CertParams getParams() {
        return this.params;
    }

    public CertConfig setParams(CertParams params2) {
        this.params = params2;
        return this;
    }

    public CertUiFactory getProvider() {
        return this.provider;
    }

    public boolean isVerifyEnabled() {
        return this.verifyEnabled;
    }

    public CertConfig setVerifyEnabled(boolean enable) {
        this.verifyEnabled = enable;
        return this;
    }

    public boolean isLoggingEnabled() {
        return this.loggingEnabled;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public boolean isCloseable() {
        return this.closeable;
    }

    public CertInfo getInfo() {
        return this.info;
    }
}
