package com.ss.android.cert.manager.model.response;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.cert.manager.CertSdk;
import com.ss.android.cert.manager.adapter.CertStatus;
import com.ss.android.cert.manager.adapter.HttpClient;
import com.ss.android.cert.manager.constants.CertConstants;
import com.ss.android.cert.manager.constants.ExcludedParams;
import com.ss.android.cert.manager.constants.UrlConstant;
import com.ss.android.cert.manager.model.log.AuthLogger;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds and sends the SDK's HTTP calls through the network adapter from CertSdk. Every failure
 * becomes a NETWORK_ERROR result instead of an exception, and each call is logged with its
 * duration.
 */
public class HttpRequestHelper {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * Shared by all requests. Despite the name, its entries are merged into request parameters, not
   * HTTP headers.
   */
  private static final Map<String, String> globalHeaders = new HashMap();
  private static final Map<String, String> globalParams = new HashMap();

  /**
   * Adds environment routing headers, creating a map when the given one is null; otherwise the
   * same map instance is returned. Any environment other than PPE gets the BOE flag.
   */
  public static Map<String, String> addEnvHeaders(Map<String, String> map) {
    // When the patch proxy reports the call as supported, its result is returned in place of the
    // body; the same holds for every method in this class.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, patchRedirect, true, 61492);
    if (result.isSupported) {
      return (Map<String, String>) result.result;
    } else if (UrlConstant.getEnvType() == UrlConstant.EnvType.PPE) {
      if (map == null) {
        map = new HashMap<>();
      }
      map.put("x-use-ppe", "1");
      map.put("x-tt-env", UrlConstant.getCustomHost());
      return map;
    } else {
      if (map == null) {
        map = new HashMap<>();
      }
      map.put("x-use-boe", "1");
      map.put("x-tt-env", UrlConstant.getCustomHost());
      return map;
    }
  }

  private static HttpClient getNetwork() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 61490);
    if (result.isSupported) {
      return (HttpClient) result.result;
    }
    return CertSdk.getInstance().getNetworkAdapter();
  }

  /**
   * Fills the caller's map in place. Caller entries beat globalHeaders, which beat globalParams,
   * because a key already present is never overwritten. Entries with an empty key or value are
   * skipped.
   */
  private static Map<String, String> buildParams(Map<String, String> map, boolean z) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{map, new Byte(z ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 61485);
    if (result.isSupported) {
      return (Map<String, String>) result.result;
    }
    if (map == null) {
      map = new HashMap<>();
    }
    Map<String, String> map2 = globalHeaders;
    if (map2.size() > 0) {
      for (Map.Entry<String, String> entry : map2.entrySet()) {
        if (!TextUtils.isEmpty(entry.getKey()) && !map.containsKey(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
          map.put(entry.getKey(), entry.getValue());
        }
      }
    }
    Map<String, String> map3 = globalParams;
    if (map3.size() > 0) {
      for (Map.Entry<String, String> entry2 : map3.entrySet()) {
        if (!TextUtils.isEmpty(entry2.getKey()) && !map.containsKey(entry2.getKey()) && !TextUtils.isEmpty(entry2.getValue())) {
          map.put(entry2.getKey(), entry2.getValue());
        }
      }
    }
    // Interceptors see the merged map but run before sdk_version is put, so that key always ends
    // up with this value whatever a handler set.
    if (z) {
      map = applyInterceptors(map);
    }
    map.put("sdk_version", "4.3.9.4-bugfix");
    return map;
  }

  /**
   * Handlers run in collection order, each getting the map the previous one returned; null
   * handlers are skipped.
   */
  private static Map<String, String> applyInterceptors(Map<String, String> map) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, patchRedirect, true, 61491);
    if (result.isSupported) {
      return (Map<String, String>) result.result;
    }
    Collection<CertStatus> handlers = CertSdk.getInstance().getHandlers();
    if (handlers != null && handlers.size() > 0) {
      for (CertStatus certStatus : handlers) {
        if (certStatus != null) {
          map = certStatus.processParams(map);
        }
      }
    }
    return map;
  }

  /**
   * Joins the relative path to the base URL and sends no extra headers.
   */
  public static CertResult postFile(String str, Map<String, String> map, Map<String, Pair<String, byte[]>> map2) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, map, map2}, null, patchRedirect, true, 61481);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    String baseUrl = UrlConstant.getBaseUrl();
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl);
    sb.append(str);
    return postFileAbsoluteWithParams(sb.toString(), null, map, map2);
  }

  public static CertResult postFileWithParams(String str, Map<String, String> map, Map<String, String> map2, Map<String, Pair<String, byte[]>> map3) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, map, map2, map3}, null, patchRedirect, true, 61489);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    String baseUrl = UrlConstant.getBaseUrl();
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl);
    sb.append(str);
    return postFileAbsoluteWithParams(sb.toString(), map, map2, map3);
  }

  public static CertResult postFileAbsolute(String str, Map<String, String> map, Map<String, Pair<String, byte[]>> map2) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, map, map2}, null, patchRedirect, true, 61500);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    return postFileAbsoluteWithParams(str, null, map, map2);
  }

  /**
   * Always applies interceptors. map holds the headers, map2 the parameters and map3 the file
   * parts.
   */
  public static CertResult postFileAbsoluteWithParams(String str, Map<String, String> map, Map<String, String> map2, Map<String, Pair<String, byte[]>> map3) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, map, map2, map3}, null, patchRedirect, true, 61501);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    long currentTimeMillis = System.currentTimeMillis();
    CertResult certResult = null;
    try {
      Map<String, String> buildParams = buildParams(map2, true);
      HttpClient network = getNetwork();
      if (network != null) {
        Uri.Builder buildUpon = Uri.parse(str).buildUpon();
        // Removal goes through the iterator, because removing from the map while looping over it
        // would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, String>> it = buildParams.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry<String, String> entry = it.next();
          // face_detect_info stays in the body only; excluded params go into the query only
          if (!"face_detect_info".equals(entry.getKey())) {
            buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            String[] strArr = ExcludedParams.excludedParams;
            int length = strArr.length;
            int i = 0;
            while (i < length) {
              if (strArr[i].equalsIgnoreCase(entry.getKey())) {
                it.remove();
              }
              i++;
            }
          }
        }
        certResult = toCertResult(network.executePostFile(buildUpon.build().toString(), map, buildParams, map3));
      } else {
        // Caught below, so a missing adapter is reported as NETWORK_ERROR like any other failure.
        throw new NullPointerException("network is null");
      }
    } catch (Exception e) {
      e.printStackTrace();
      int errorCode = CertConstants.getErrorCode(e);
      certResult = new CertResult(CertConstants.CertErrorCodes.NETWORK_ERROR);
      AuthLogger.logException(e, errorCode);
    }
    {
      logRequest(certResult, currentTimeMillis, str);
    }
    return certResult;
  }

  public static CertResult post(String str, Map<String, String> map, Map<String, String> map2, Map<String, Object> map3) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, map, map2, map3}, null, patchRedirect, true, 61498);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    String baseUrl = UrlConstant.getBaseUrl();
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl);
    sb.append(str);
    return postRequest(sb.toString(), true, map, map2, map3);
  }

  public static CertResult postRequest(String str, boolean z, Map<String, String> map, Map<String, String> map2, Map<String, Object> map3) {
    long currentTimeMillis;
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0), map, map2, map3}, null, patchRedirect, true, 61483);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    currentTimeMillis = System.currentTimeMillis();
    CertResult certResult = null;
    try {
      Map<String, String> buildParams = buildParams(map2, z);
      HttpClient network = getNetwork();
      if (network != null) {
        Uri.Builder buildUpon = Uri.parse(str).buildUpon();
        // Every parameter goes both into the query string and into the parameter map passed to
        // executePost.
        for (Map.Entry<String, String> entry : buildParams.entrySet()) {
          buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        certResult = toCertResult(network.executePost(buildUpon.build().toString(), map, buildParams, map3));
      } else {
        throw new NullPointerException("network is null");
      }
    } catch (Exception e) {
      e.printStackTrace();
      int errorCode = CertConstants.getErrorCode(e);
      certResult = new CertResult(CertConstants.CertErrorCodes.NETWORK_ERROR);
      AuthLogger.logException(e, errorCode);
    }
    {
      logRequest(certResult, currentTimeMillis, str);
    }
    return certResult;
  }

  public static CertResult postBody(String str, Map<String, String> map, String str2, Map<String, Object> map2) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, map, str2, map2}, null, patchRedirect, true, 61482);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    String baseUrl = UrlConstant.getBaseUrl();
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl);
    sb.append(str);
    return postBodyAbsolute(sb.toString(), map, str2, map2);
  }

  /**
   * Sends str2 as the raw body. No global params, interceptors or sdk_version are added on this
   * path.
   */
  public static CertResult postBodyAbsolute(String str, Map<String, String> map, String str2, Map<String, Object> map2) {
    long currentTimeMillis;
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, map, str2, map2}, null, patchRedirect, true, 61502);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    currentTimeMillis = System.currentTimeMillis();
    CertResult certResult = null;
    try {
      HttpClient network = getNetwork();
      if (network != null) {
        certResult = toCertResult(network.executePost(str, map, str2, map2));
      } else {
        throw new NullPointerException("network is null");
      }
    } catch (Exception e) {
      e.printStackTrace();
      int errorCode = CertConstants.getErrorCode(e);
      certResult = new CertResult(CertConstants.CertErrorCodes.NETWORK_ERROR);
      AuthLogger.logException(e, errorCode);
    }
    {
      logRequest(certResult, currentTimeMillis, str);
    }
    return certResult;
  }

  public static CertResult get(String str, Map<String, String> map, Map<String, String> map2, Map<String, Object> map3) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, map, map2, map3}, null, patchRedirect, true, 61487);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    StringBuilder sb = new StringBuilder();
    sb.append(UrlConstant.getBaseUrl());
    sb.append(str);
    return getAbsolute(sb.toString(), true, map, map2, map3);
  }

  /**
   * Parameters are handed to executeGet as a map; this method doesn't put them on the URL.
   */
  public static CertResult getAbsolute(String str, boolean z, Map<String, String> map, Map<String, String> map2, Map<String, Object> map3) {
    long currentTimeMillis;
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0), map, map2, map3}, null, patchRedirect, true, 61504);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    currentTimeMillis = System.currentTimeMillis();
    CertResult certResult = null;
    try {
      Map<String, String> buildParams = buildParams(map2, z);
      HttpClient network = getNetwork();
      if (network != null) {
        certResult = toCertResult(network.executeGet(str, map, buildParams, map3));
      } else {
        throw new NullPointerException("network is null");
      }
    } catch (Exception e) {
      e.printStackTrace();
      int errorCode = CertConstants.getErrorCode(e);
      certResult = new CertResult(CertConstants.CertErrorCodes.NETWORK_ERROR);
      AuthLogger.logException(e, errorCode);
    }
    {
      logRequest(certResult, currentTimeMillis, str);
    }
    return certResult;
  }

  public static CertResult toCertResult(String str) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 61499);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    return new CertResult(new HttpResponse2(str));
  }

  /**
   * Logs only the URL path, without the query, plus the log id when present. The duration is
   * milliseconds since j, cast to int.
   */
  private static void logRequest(CertResult certResult, long j, String str) {
    if (PatchProxy.proxy(new Object[]{certResult, new Long(j), str}, null, patchRedirect, true, 61503).isSupported) {
      return;
    }
    JSONObject jSONObject = new JSONObject();
    try {
      if (!TextUtils.isEmpty(str)) {
        jSONObject.put("url_path", extractPath(str));
      }
      if (!TextUtils.isEmpty(certResult.logId)) {
        jSONObject.put("log_id", certResult.logId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    AuthLogger.logEvent("auth_sdk_network_request", certResult, Integer.valueOf((int) (System.currentTimeMillis() - j)), jSONObject);
  }

  /**
   * Returns only the path part, so a URL with path /a/b and query x=1 gives "/a/b". Empty or
   * unparsable input is returned unchanged, and a URL without a path gives "".
   */
  private static String extractPath(String str) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, patchRedirect, true, 61484);
    if (result.isSupported) {
      return (String) result.result;
    } else if (TextUtils.isEmpty(str)) {
      return str;
    } else {
      try {
        URI uri = new URI(str);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(uri.getPath())) {
          sb.append(uri.getPath());
        }
        return sb.toString();
      } catch (Exception e) {
        e.printStackTrace();
        return str;
      }
    }
  }
}
