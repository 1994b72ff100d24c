/*
 * Forwards query and inform calls by reflection to a target object given at construction, looking
 * up Method objects in a static map that the static initializer fills through
 * DecodeArea.collectMethods with this class and the plugin class name. Each call first asks
 * PatchProxy whether a patch handles it and returns the patch's result if so. A missing target, a
 * missing method or any reflective failure yields null or false instead of an exception.
 */
package com.bytedance.lynx.webview.impl;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.lynx.webview.glue.ITTWebViewPluginInvoker;
import com.bytedance.lynx.webview.util.DecodeArea;

import java.lang.reflect.Method;
import java.util.Map;

public class ReflectPluginInvoker implements ITTWebViewPluginInvoker {
  private static String pluginClassName = "com.bytedance.webview.chromium.plugin.TTWebPluginInvoker";
  /**
   * Keyed by method name ("query", "inform") and shared by all instances.
   */
  private static Map<String, Method> methodCache;
  /**
   * While null, query returns null and inform returns false without invoking anything.
   */
  private Object target = null;

  public ReflectPluginInvoker(Object object) { this.target = object; }

  @Override
  public Object query(String key) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 44586);
    if (proxyResult.isSupported) {
      return proxyResult.result;
    } else {
      Method methodQuery = methodCache.get("query");
      if (this.target != null && methodQuery != null) {
        try {
          return methodQuery.invoke(this.target, key);
        } catch (Exception e) {
          // Any exception from invoke, including one thrown by the target itself, is turned into a
          // null result.
          return null;
        }
      } else {
        return null;
      }
    }
  }

  @Override
  public boolean inform(String key, Object obj) {
    PatchProxyResult proxyResult = PatchProxy
        .proxy(new Object[]{key, obj}, this, changeQuickRedirect, false, 44587);
    if (proxyResult.isSupported) {
      return (Boolean)proxyResult.result;
    } else {
      Method methodInform = methodCache.get("inform");
      if (this.target != null && methodInform != null) {
        try {
          // A null return unboxes into a NullPointerException and a non-Boolean return fails the
          // cast; both are caught below and give false.
          return (Boolean)methodInform.invoke(this.target, key, obj);
        } catch (Exception e) {
          return false;
        }
      } else {
        return false;
      }
    }
  }


  static {
    methodCache = DecodeArea.collectMethods(ReflectPluginInvoker.class, pluginClassName);
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
