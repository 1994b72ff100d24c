/*
 * Holds one account's number, name and type, and toJson copies them into a JSON object under the
 * same snake_case keys as the fields. Because the class implements Serializable, instances can
 * also be written with Java serialization.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String account;
    public String account_name;
    public String account_type;

    /**
     * org.json's put removes the key when the value is null, so a null field is left out of the
     * result rather than written as JSON null.
     */
    public JSONObject toJson() {
        // Hotfix hook: a patched implementation takes over when it is supported
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2114);
        if (proxy.isSupported) {
            return (JSONObject) proxy.result;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("account_type", this.account_type);
            jSONObject.put("account", this.account);
            jSONObject.put("account_name", this.account_name);
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
