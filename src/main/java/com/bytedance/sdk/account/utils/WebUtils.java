/*
 * Static helpers for web state and JSON: joining paths, reading one cookie value by name, flushing
 * the cookie store, comparing JSON objects by content, and removing an array element. Each method
 * first asks PatchProxy and returns its result when the call is supported; otherwise it runs the
 * body shown. Cookie reading and syncing catch every Throwable, so they never throw to callers.
 */
package com.bytedance.sdk.account.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.account.reflect.Reflect;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebUtils {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Appends segment and a trailing slash, so ("api/", "user") gives "api/user/". An empty or
     * null segment returns base unchanged with no slash added. Otherwise base must be non-null,
     * since the StringBuilder constructor rejects null.
     */
    public static String joinPath(String base, String segment) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{base, segment}, null, quickRedirect, true, 51401);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(segment)) {
            return base;
        }
        return new StringBuilder(base).append(segment).append("/").toString();
    }

    /**
     * Looks up a cookie by name in the string returned for url. Pairs are separated by ";", and
     * the name side is trimmed and matched case-insensitively, so for "a=1; Token=x" the name
     * "token" gives "x". No match, an empty cookie string or any Throwable all yield "".
     */
    public static String getCookieValue(String url, String name) {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        String cookies = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, name}, null, changeQuickRedirect, true, 51402);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String defaultValue = "";
        try {
            Object cookieObject = Reflect.invoke(null, "CookieManager", "getCookie", url);
            try {
                // A non-String result throws ClassCastException here. It is swallowed and leaves
                // cookies null, so the method returns "".
                cookies = (String) cookieObject;
            } catch (Throwable ignored) {
            }
            if (!TextUtils.isEmpty(cookies)) {
                for (String pair : cookies.split(";")) {
                    if (!TextUtils.isEmpty(pair)) {
                        // Split on the first "=" only, so "t=a=b" yields "a=b". "t=" yields
                        // ["t", ""], so it gives "". The value
                        // is not trimmed.
                        String[] parts = pair.split("=", 2);
                        if (parts.length >= 2 && parts[0] != null && parts[0].trim().equalsIgnoreCase(name)) {
                            return parts[1];
                        }
                    }
                }
            }
            return defaultValue;
        } catch (Throwable t) {
            t.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Any failure from CookieSyncManager, such as a call before its instance exists, is printed
     * and swallowed.
     */
    public static void syncCookies() {
        if (!PatchProxy.proxy(new Object[0], null, quickRedirect, true, 51403).isSupported) {
            try {
                CookieSyncManager.getInstance().sync();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The same reference, including two nulls, is equal. Different classes are never equal, so
     * Integer 1 and Long 1 compare false. JSONObjects are compared by content through jsonEquals,
     * and everything else uses equals.
     */
    public static boolean valuesEqual(Object first, Object second) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{first, second}, null, quickRedirect, true, 51397);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (first == second) {
            return true;
        } else {
            if (first == null || second == null || first.getClass() != second.getClass()) {
                return false;
            }
            if (first instanceof JSONObject) {
                return jsonEquals((JSONObject) first, (JSONObject) second);
            }
            return first.equals(second);
        }
    }

    /**
     * Equal sizes plus every key of first being present in second means the key sets match, so
     * only one direction needs checking. Values must share a class; nested JSONObjects recurse and
     * other values use equals. For example, {"a":1} against {"a":"1"} fails on class.
     */
    public static boolean jsonEquals(JSONObject first, JSONObject second) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{first, second}, null, quickRedirect, true, 51400);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (first == second) {
            return true;
        } else {
            if (first == null || second == null || first.length() != second.length()) {
                return false;
            }
            Iterator<String> keys = first.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object firstValue = first.opt(key);
                Object secondValue = second.opt(key);
                // opt returns null for a key that second lacks, which ends the comparison as
                // unequal.
                if (secondValue == null || firstValue.getClass() != secondValue.getClass()) {
                    return false;
                }
                if (firstValue instanceof JSONObject) {
                    if (!jsonEquals((JSONObject) firstValue, (JSONObject) secondValue)) {
                        return false;
                    }
                } else if (!firstValue.equals(secondValue)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Callers must use the returned array, because only the newer path changes the input.
     */
    public static JSONArray removeAt(JSONArray array, int index) throws JSONException {
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{array, new Integer(index)}, null, changeQuickRedirect, true, 51398);
        if (proxy.isSupported) {
            return (JSONArray) proxy.result;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // JSONArray.remove exists from API 19; older versions get a copy without the element
            array.remove(index);
            return array;
        } else if (index < 0 || index > array.length() - 1) {
            throw new IndexOutOfBoundsException();
        } else {
            // Copies every element except the one at index, in order, so later elements shift down
            // by one.
            JSONArray result = new JSONArray();
            for (int position = 0; position < array.length(); position++) {
                if (position != index) {
                    result.put(array.get(position));
                }
            }
            return result;
        }
    }
}
