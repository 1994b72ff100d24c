/*
 * Reads typed values by key from a method-call argument object that is a Map or a JSONObject,
 * returning a default and logging instead of throwing when an argument is absent or of the wrong
 * type. Each typed getter passes its default and class to getTyped, getBox wraps a nested object
 * in a new TypeBox, and the method field, when set, prefixes every log message.
 */
package com.quatetix.rtc2;

import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TypeBox {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, a Map or a JSONObject; any other type makes getTyped throw ClassCastException.
     */
    public final Object arguments;
    /**
     * Set by the caller after construction; decorateMessage puts it on the first line of each log
     * message.
     */
    public String method;

    public TypeBox(Object arguments) {
        this.arguments = arguments;
    }

    public Integer getInt(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3112);
        if (proxyResult.isSupported) {return (Integer) proxyResult.result;}
        // The default is 0, so a missing key cannot be told apart from an explicit 0.
        return getTyped(key, 0, Integer.class);
    }

    public Integer getInt(String key, int def) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, new Integer(def)}, this, changeQuickRedirect, false, 3115);
        if (proxyResult.isSupported) {return (Integer) proxyResult.result;}
        return getTyped(key, def, Integer.class);
    }

    public String getString(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3113);
        if (proxyResult.isSupported) {return (String) proxyResult.result;}
        return getTyped(key, "", String.class);
    }

    public byte[] getBytes(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3111);
        if (proxyResult.isSupported) {return (byte[]) proxyResult.result;}
        return getTyped(key, new byte[0], byte[].class);
    }

    public Boolean getBoolean(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3118);
        if (proxyResult.isSupported) {return (Boolean) proxyResult.result;}
        return getTyped(key, false, Boolean.class);
    }

    public TypeBox getBox(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3119);
        if (proxyResult.isSupported) {return (TypeBox) proxyResult.result;}
        // Never returns null: a null argument object, any other type, or a value that is not a Map
        // or JSONObject gives a box over null. Example: if userInfo holds a string,
        // getString("userId") on the result logs a missing-arguments error and returns "".
        if (arguments == null) return new TypeBox(null);
        Object value = null;
        if (arguments instanceof Map) {
            value = ((Map) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            value = ((JSONObject)arguments).opt(key);
        }
        if (value instanceof Map || value instanceof JSONObject) return new TypeBox(value);
        return new TypeBox(null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3116);
        if (proxyResult.isSupported) {return (List) proxyResult.result;}
        return getTyped(key, Collections.emptyList(), List.class);
    }

    public JSONObject getJsonObject(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 3117);
        if (proxyResult.isSupported) {return (JSONObject) proxyResult.result;}
        // The stored value must be a Map; a JSONObject value fails the Map check, so an empty
        // JSONObject is returned.
        return new JSONObject(getTyped(key, Collections.emptyMap(), Map.class));
    }

    @SuppressWarnings("unchecked")
    public <T> T getTyped(String key, T def, Class<T> clazz) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, def, clazz}, this, changeQuickRedirect, false, 3114);
        if (proxyResult.isSupported) {return (T) proxyResult.result;}
        if (arguments == null) {
            Log.e("RTCTypeBox", decorateMessage("Error: Miss Arguments"));
            return def;
        }
        Object value;
        if (arguments instanceof Map) {
             value = ((Map) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
             value = ((JSONObject)arguments).opt(key);
        } else {
            throw new ClassCastException();
        }

        if (value == null) {
            Log.e("RTCTypeBox", decorateMessage("Error: Miss Argument for Key: " + key));
            return def;
        } else if (clazz.isInstance(value)){
            return clazz.cast(value);
        } else if (clazz == String.class) {
            return clazz.cast(value.toString());
        } else if (clazz == Boolean.class) {
            return clazz.cast(Boolean.TRUE.toString().equalsIgnoreCase(value.toString()) || "1".equalsIgnoreCase(value.toString()));
        } else  {
            Log.e("RTCTypeBox", decorateMessage("Error: The Class (" + clazz + ") of Argument (" + key+ ") is Incorrect (" + value.getClass() + ")"));
            return def;
        }
    }

    /**
     * Leaves the message unchanged when method is null or empty.
     */
    private String decorateMessage(String msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 3109);
        if (proxyResult.isSupported) {return (String) proxyResult.result;}
        if (this.method != null && this.method.length() > 0) {
            msg = this.method + "\n" + msg;
        }
        return msg;
    }
}
