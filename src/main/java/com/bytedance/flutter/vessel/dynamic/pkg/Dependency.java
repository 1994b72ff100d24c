/*
 * Holds one dependency entry: a name with a minimum and a maximum Version, read from and written
 * to JSON. The two directions use different shapes. fromJson reads a flat object with name,
 * minVersion and maxVersion keys, while toJson nests the bounds under a key equal to the name, so
 * its output is not the shape fromJson reads.
 */
package com.bytedance.flutter.vessel.dynamic.pkg;

import com.bytedance.flutter.vessel.dynamic.util.Version;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dependency Entry
 */
public class Dependency {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "vessel-" + Dependency.class.getSimpleName();

    public String name;
    public Version minVersion;
    public Version maxVersion;

    /**
     * A missing key makes getString throw JSONException. A bound that Version.parse rejects
     * surfaces as InvalidDartVersionException.
     */
    public static Dependency fromJson(JSONObject jsonObject) throws JSONException, Version.InvalidDartVersionException {
        // A supported PatchProxy result is returned as the Dependency instead of parsing.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 22919);
        if (result.isSupported) {
            return (Dependency) result.result;
        }
        Dependency dependency = new Dependency();
        dependency.name = jsonObject.getString("name");
        dependency.minVersion = Version.parse(jsonObject.getString("minVersion"));
        dependency.maxVersion = Version.parse(jsonObject.getString("maxVersion"));
        return dependency;
    }

    /**
     * Produces {name: {minVersion: min.toString(), maxVersion: max.toString()}}. For example, name
     * "a" gives a single key "a" holding both bounds.
     */
    public JSONObject toJson() throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22920);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject object = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("minVersion", minVersion.toString());
        jsonObject.put("maxVersion", maxVersion.toString());
        object.put(name, jsonObject);
        return object;
    }
}
