/*
 * Process-wide entry point that routes certification requests to whichever implementations have
 * been registered, and holds shared adapters. On first use it loads monitoring and network
 * adapters by reflection and installs a default DeviceAccessorImpl for device access. A
 * VerifyListener set through setVerifier serves startVerify and getMetaInfo. An SdkProvider set
 * through setActivityVerifier serves the activity flows and also supplies the status handler and
 * JSON transformer exposed by getHandlers and getProviders. Without the matching implementation,
 * each start call reports NO_IMPLEMENTATION to its listener instead of throwing.
 */
package com.ss.android.cert.manager;

import android.app.Activity;
import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.cert.manager.adapter.CertStatus;
import com.ss.android.cert.manager.adapter.DeviceAccessor;
import com.ss.android.cert.manager.adapter.ErrorHandler;
import com.ss.android.cert.manager.adapter.HttpClient;
import com.ss.android.cert.manager.adapter.JsonTransformer;
import com.ss.android.cert.manager.adapter.MonitorAdapter;
import com.ss.android.cert.manager.callback.ActivityCallback;
import com.ss.android.cert.manager.callback.VerifyCallback;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.error.CertErrorInfo;
import com.ss.android.cert.manager.listener.SdkProvider;
import com.ss.android.cert.manager.listener.VerifyListener;
import com.ss.android.cert.manager.model.log.AuthLogger;
import com.ss.android.cert.manager.model.response.CertResult;
import com.ss.android.cert.manager.stub.DeviceAccessorImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CertSdk {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * object.
     */
    private static volatile CertSdk instance;
    private VerifyListener verifier;
    public SdkProvider activityHandler;
    /**
     * Keyed by class. setActivityVerifier is the only writer and always uses SdkProvider.class, so
     * each map holds at most one entry and a new provider overwrites the old one.
     */
    private final Map<Class<?>, CertStatus> handlers = new HashMap<>();
    private final Map<Class<?>, JsonTransformer> providers = new HashMap<>();
    private DeviceAccessor complianceAdapter;
    private HttpClient networkAdapter;
    private MonitorAdapter monitor;
    private ErrorHandler storage;

    public static CertSdk getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 61390);
        if (proxy.isSupported) {
            return (CertSdk) proxy.result;
        }
        if (instance == null) {
            synchronized (CertSdk.class) {
                if (instance == null) {
                    instance = new CertSdk();
                    // AuthLogger.init runs once, right after the first instance is built and while
                    // the lock is still held.
                    AuthLogger.init();
                }
            }
        }
        return instance;
    }

    private CertSdk() {
        // Adapters load first, then configureCompliance(false) sets the default device accessor,
        // so complianceAdapter starts as a DeviceAccessorImpl.
        initAdapters();
        configureCompliance(false);
    }

    private void initAdapters() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61397).isSupported) {
            return;
        }
        // Each adapter loads independently. A missing class, a failed instantiation or an object
        // of the wrong type leaves that field null and does not stop the other adapter from
        // loading.
        try {
            Class<?> clazz = Class.forName("com.ss.android.bytedcert.adapter.monitor.CertMonitorAdapter");
            Object object = clazz.newInstance();
            if (object instanceof MonitorAdapter) {
                this.monitor = (MonitorAdapter) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> clazz = Class.forName("com.ss.android.bytedcert.adapter.network.NetWorkAdapter");
            Object object = clazz.newInstance();
            if (object instanceof HttpClient) {
                this.networkAdapter = (HttpClient) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void configureCompliance(boolean devicePolicy) {
        if (PatchProxy.proxy(new Object[]{new Byte(devicePolicy ? (byte) 1 : 0)}, this, quickRedirect, false, 61392).isSupported) {
            return;
        }
        // true swaps in the reflectively loaded adapter only when the current one is absent or is
        // the default, so an adapter already loaded this way is kept; if loading fails, the
        // previous adapter stays. false restores the default unless it is already in place, which
        // also drops a reflectively loaded adapter.
        if (devicePolicy) {
            if (this.complianceAdapter != null && !(this.complianceAdapter instanceof DeviceAccessorImpl)) {
                return;
            }
            try {
                Class<?> clazz = Class.forName("com.ss.android.bytedcert.adapter.bpea.CertComplianceAdapter");
                Object object = clazz.newInstance();
                if (object instanceof DeviceAccessor) {
                    this.complianceAdapter = (DeviceAccessor) object;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!(this.complianceAdapter instanceof DeviceAccessorImpl)) {
            this.complianceAdapter = new DeviceAccessorImpl();
        }
    }

    public HttpClient getNetworkAdapter() {
        return this.networkAdapter;
    }

    public DeviceAccessor getComplianceAdapter() {
        return this.complianceAdapter;
    }

    public MonitorAdapter getMonitorAdapter() {
        return this.monitor;
    }

    public ErrorHandler getStorage() {
        return this.storage;
    }

    public void setVerifier(VerifyListener verifier2) {
        this.verifier = verifier2;
    }

    private boolean hasVerifier() {
        return this.verifier != null;
    }

    /**
     * Passing null clears activityHandler but leaves the handler and transformer entries stored by
     * an earlier provider. A provider that returns null for either part leaves that map's entry as
     * it was.
     */
    public void setActivityVerifier(SdkProvider activityHandler2) {
        if (PatchProxy.proxy(new Object[]{activityHandler2}, this, quickRedirect, false, 61391).isSupported) {
            return;
        }
        this.activityHandler = activityHandler2;
        if (activityHandler2 != null) {
            if (activityHandler2.getConfigHolder() != null) {
                this.handlers.put(SdkProvider.class, activityHandler2.getConfigHolder());
            }
            if (activityHandler2.getJsonTransformer() != null) {
                this.providers.put(SdkProvider.class, activityHandler2.getJsonTransformer());
            }
        }
    }

    private boolean hasActivityVerifier() {
        return this.activityHandler != null;
    }

    /**
     * Returns the map's live values view, not a copy.
     */
    public Collection<CertStatus> getHandlers() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61399);
        if (proxy.isSupported) {
            return (Collection) proxy.result;
        }
        return this.handlers.values();
    }

    public Collection<JsonTransformer> getProviders() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 61396);
        if (proxy.isSupported) {
            return (Collection) proxy.result;
        }
        return this.providers.values();
    }

    public void startActivityVerify(Activity activity, Map<String, String> parameters, ActivityCallback listener) {
        if (PatchProxy.proxy(new Object[]{activity, parameters, listener}, this, quickRedirect, false, 61403).isSupported) {
            return;
        }
        // listener must be non-null in both branches. Without a provider it receives a
        // CertErrorInfo carrying NO_IMPLEMENTATION.
        if (hasActivityVerifier()) {
            this.activityHandler.startVerification(activity, parameters, listener);
        } else {
            listener.onResult(new CertErrorInfo(CertConstants.CertErrorCodes.NO_IMPLEMENTATION));
        }
    }

    public void startActivityDetect(Activity activity, Map<String, String> parameters, ActivityCallback listener) {
        if (PatchProxy.proxy(new Object[]{activity, parameters, listener}, this, quickRedirect, false, 61401).isSupported) {
            return;
        }
        if (hasActivityVerifier()) {
            this.activityHandler.startLivenessCheck(activity, parameters, listener);
        } else {
            listener.onResult(new CertErrorInfo(CertConstants.CertErrorCodes.NO_IMPLEMENTATION));
        }
    }

    /**
     * Returns true once the request is handed to the verifier, not when verification succeeds.
     * false means the listener has already been given a NO_IMPLEMENTATION result.
     */
    public boolean startVerify(Context context, Map<String, String> parameters, VerifyCallback listener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, parameters, listener}, this, quickRedirect, false, 61402);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (hasVerifier()) {
            this.verifier.startVerify(context, parameters, listener);
            return true;
        }
        listener.onResult(new CertResult(CertConstants.CertErrorCodes.NO_IMPLEMENTATION));
        return false;
    }

    public String getMetaInfo(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, quickRedirect, false, 61395);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // null means no verifier is registered.
        if (hasVerifier()) {
            return this.verifier.getMetaInfo(context);
        }
        return null;
    }
}
