/*
 * Handles a JS bridge message whose "type" param chooses an action; only "scheme" does anything.
 * That action opens args.url through ServiceUriHandler with the weakly held Context. The reply's
 * "code" starts at 0 and becomes 1 only when the handler accepts the URI.
 */
package com.bytedance.android.annie.bridge.method;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.android.annie.service.uri.ServiceUriHandler;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ies.web.bridge.JsMessage;
import com.bytedance.ies.web.bridge.JsMethod;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeOpenMethod implements JsMethod {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so the bridge does not keep the Context alive; once it is collected, schemes are
     * no longer opened and code stays 0.
     */
    protected WeakReference<Context> contextRef;

    public SchemeOpenMethod(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    @Override
    public void handle(JsMessage ref, JSONObject jsonObject) throws Exception {
        if (PatchProxy.proxy(new Object[]{ref, jsonObject}, this, changeQuickRedirect, false, 5213).isSupported) {
            return;
        }
        // Defaults the reply to failure before any check, so every early exit reports 0.
        jsonObject.put("code", 0);
        String type = ref.params.optString("type");
        if (TextUtils.isEmpty(type)) {
            jsonObject.put("code", 0);
            return;
        }
        JSONObject args = null;
        // A present "args" that is not an object makes getJSONObject throw a JSONException out of
        // handle.
        if (ref.params.has("args")) {
            args = ref.params.getJSONObject("args");
        }
        // Any other type leaves the reply at code 0.
        if ("scheme".equals(type)) {
            openScheme(args, jsonObject);
        }

    }

    private void openScheme(JSONObject args, JSONObject result) throws JSONException {
        if (PatchProxy.proxy(new Object[]{args, result}, this, changeQuickRedirect, false, 5214).isSupported) {
            return;
        }
        if (args == null) {
            result.put("code", 0);
            return;
        }
        // getString throws a JSONException when "url" is missing, which propagates to handle's
        // caller.
        String url = args.getString("url");
        Context context = contextRef.get();
        // Short-circuits on a collected Context; if the handler declines the URI, code stays 0.
        if (context != null && ServiceUriHandler.INSTANCE.handle(context, Uri.parse(url), null, null)) {
            result.put("code", 1);
        }
    }
}
