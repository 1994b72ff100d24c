/*
 * Answers the network library's dependency callbacks with app-level data. The callbacks draw on
 * the application context and debug flag given to the constructor, settings read and written
 * through MultiProcessSharedProvider, fixed host names, a default DNS source map and the app
 * version code. Both fields are final and set only in the constructor, so the instance is fixed
 * once built. The host-string callback turns comma-separated input into a cleaned list and passes
 * it on, and the monitoring callback forwards errors to ApmAgent's common log. Most methods with
 * logic first offer the call to PatchProxy and skip their body when it reports the call as
 * supported.
 */
package com.quatetix.business_base.ttnet;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TtnetDependencies implements com.bytedance.ttnet.d_2 {

    public static ChangeQuickRedirect quickRedirect;

    private final Context appContext;

    private final boolean debugMode;

    public TtnetDependencies(Context applicationContext, boolean debugMode) {
        // Keeps the application context rather than the one passed in, so a short-lived context is
        // not held; a null argument throws here.
        this.appContext = applicationContext.getApplicationContext();
        this.debugMode = debugMode;
    }

    @Override
    public Context a() {
        return appContext;
    }

    @Override
    public boolean b() {
        return debugMode;
    }

    @Override
    public void a(String hosts) {
        if (PatchProxy.proxy(new Object[]{hosts}, this, quickRedirect, false, 3486).isSupported) {
            return;
        }
        // Null or empty input returns early, so the host list is never built or passed on.
        if (TextUtils.isEmpty(hosts)) {
            return;
        }
        // 拼缀成list形式，注意剔除host前的"."
        List<String> hostList = new ArrayList<>();
        // Parts are not trimmed: ".a.example,,.b.example" splits into three parts, the empty one
        // is skipped and leading dots are removed, giving [a.example, b.example], while "
        // .c.example" keeps its space and dot.
        final String[] hostArray = hosts.split(",");
        if (hostArray.length > 0) {
            for (String host : hostArray) {
                if (!TextUtils.isEmpty(host)) {
                    // A lone "." is kept as is because the length check needs more than one
                    // character, and only one leading dot is ever removed.
                    if (host.length() > 1 && host.startsWith(".")) {
                        host = host.substring(1);
                    }
                    hostList.add(host);
                }
            }
        }
        com.ss.android.token.e_2.a(hostList);
    }

    @Override
    public void a(String errorCode, JSONObject extraInfoJson) {
        if (PatchProxy.proxy(new Object[]{errorCode, extraInfoJson}, this, quickRedirect, false, 3487).isSupported) {
            return;
        }
        com.bytedance.apm.ApmAgent.monitorCommonLog(errorCode, extraInfoJson);
    }

    @Override
    public int a(Context context, String key, int def) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key, def}, this, quickRedirect, false, 3490);
        if (proxyResult.isSupported) {
            return(int)proxyResult.result;
        }
        // def is passed through as the fallback for the read from the context's multi-process
        // preferences.
        return MultiProcessSharedProvider.getPreferences(context).getInt(key, def);
    }

    @Override
    public String a(Context context, String key, String def) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, key, def}, this, quickRedirect, false, 3491);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return MultiProcessSharedProvider.getPreferences(context).getString(key, def);
    }

    @Override
    public void a(Context context, Map<String, ?> values) {
        if (PatchProxy.proxy(new Object[]{context, values}, this, quickRedirect, false, 3493).isSupported) {
            return;
        }
        try {
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(context);
            // A null map writes nothing, and apply is never called.
            if (values != null) {
                for (Map.Entry<String, ?> entry : values.entrySet()) {
                    Object value = entry.getValue();
                    // Only Integer, Long, Float, Boolean and String values are written; any other
                    // type, such as Double or a set, is skipped without error.
                    if (value instanceof Integer) {
                        editor.putInt(entry.getKey(), (int)value);
                    } else if (value instanceof Long) {
                        editor.putLong(entry.getKey(), (long)value);
                    } else if (value instanceof Float) {
                        editor.putFloat(entry.getKey(), (float)value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), (boolean)value);
                    } else if (value instanceof String) {
                        editor.putString(entry.getKey(), (String)value);
                    }
                }
                // apply is called once, after every entry has been put.
                editor.apply();
            }
        } catch (Throwable t) {
            // ignore
            return;
        }
    }

    @Override
    public void a(Context context, JSONObject tncConfigJson) {

    }

    @Override
    public void a(Context paramContext, String paramString1, String paramString2, JSONObject paramJSONObject) {

    }

    @Override
    public String d() {
        // Same suffix as f(); both are fixed values with no PatchProxy check.
        return ".appservice.example";
    }

    @Override
    public String e() {
        return "";
    }

    @Override
    public String f() {
        return ".appservice.example";
    }

    @Override
    public void g() {

    }

    @Override
    public ArrayList<String> h() {
        return null;
    }

    @Override
    public String[] c() {
        // A new array of three host names is built on each call, so a caller can change it without
        // affecting later calls.
        return new String[]{"tnc3-alisc1.netconfig.example", "tnc3-aliec2.netconfig.example", "tnc3-bjlgy.netconfig.example"};
    }

    @Override
    public int i() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3488);
        if (proxyResult.isSupported) {
            return (int)proxyResult.result;
        }
        // Unlike the fixed values above, the version code is read from the default dependency at
        // call time.
        return com.quatetix.business_base.DependencyHolder.getDefaultDependency().getVersionCode();
    }

    @Override
    public Map<String, String> j() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 3494);
        if (proxyResult.isSupported) {
            return (Map<String, String>) proxyResult.result;
        }
        // A new map with three entries keyed httpdns, netlog and boe is built on each call; the
        // boe value starts with a dot, like the suffixes from d() and f().
        Map<String, String> defaultDnsSource = new HashMap<>();
        defaultDnsSource.put("httpdns", "dig.httpdns.example");
        defaultDnsSource.put("netlog", "crash.appservice.example");
        defaultDnsSource.put("boe", ".boe-gateway.internal.example");
        return defaultDnsSource;
    }


}
