/*
 * Holds a flow's start settings, built through a self-typed Builder so that chained putParams and
 * putParam calls return the concrete builder type. The constructor copies the builder's context,
 * page, dialog factory and dialog flag and takes its own copy of the params map, so later builder
 * changes do not reach a built config. BaseCertFlow reads these values in start and
 * createTipDialog.
 */
package com.ss.android.bytedcert.flow;

import android.content.Context;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.cert.manager.adapter.CertUiFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Immutable snapshot of a Builder. The params map is a copy of the builder's map.
 */
public abstract class FlowConfig<B extends FlowConfig.Builder<?>> {

    private final Context context;
    private final Map<String, String> params;
    private final ThemeConfig page;
    private final CertUiFactory dialogFactory;
    private final boolean needDialog;

    public ThemeConfig getPage() {
        return page;
    }

    protected FlowConfig(B builder) {
        this.context = builder.context;
        // A builder that never received params yields null from getParams.
        this.params = builder.params == null ? null : new HashMap<>(builder.params);
        this.page = builder.page;
        this.dialogFactory = builder.dialogFactory;
        this.needDialog = builder.needDialog;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isNeedDialog() {
        return needDialog;
    }

    public CertUiFactory getDialogFactory() {
        return dialogFactory;
    }

    public static abstract class Builder<B extends Builder<?>> {
        public static ChangeQuickRedirect changeQuickRedirect;
        Context context;
        Map<String, String> params;
        CertUiFactory dialogFactory;
        ThemeConfig page;
        /**
         * Defaults to true, so createTipDialog builds a loading view unless this is cleared.
         */
        boolean needDialog = true;

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public B putParams(Map<String, String> params) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 60609);
            if (result.isSupported) {
                return (B) result.result;
            }
            // The first non-null map is copied. Later putParams and putParam calls write into
            // the builder's own copy, never the caller's map.
            if (this.params == null) {
                this.params = params == null ? null : new HashMap<>(params);
            } else if (params != null) {
                this.params.putAll(params);
            }
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B putParam(String key, String value) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 60610);
            if (result.isSupported) {
                return (B) result.result;
            }
            // The map is created on first use; a null value is stored as a mapping like any other.
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return (B) this;
        }

        /**
         * Each concrete builder returns its own FlowConfig subclass.
         */
        public abstract FlowConfig<?> build();
    }
}
