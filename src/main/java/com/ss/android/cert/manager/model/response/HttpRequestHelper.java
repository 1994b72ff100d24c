/*
 * Sends the SDK's HTTP requests through the network adapter held by CertSdk and wraps each
 * response string in a CertResult. The relative-path entry points add UrlConstant's base URL and
 * pass the call on to an absolute-URL method. Those methods merge the caller's params with the two
 * static maps, optionally run them through the registered CertStatus handlers, add sdk_version,
 * send the request, and then log a timing event. Exceptions, including a missing adapter, come
 * back as a NETWORK_ERROR result instead of being thrown from the send. Each method first offers
 * its arguments to PatchProxy, and returns the hook's result when its isSupported flag is set.
 */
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

public class HttpRequestHelper {
  public static ChangeQuickRedirect patchRedirect;
  /**
   * buildParams merges these entries into the request params, before globalParams, so this map's
   * value wins when both maps share a key; they are not sent as HTTP headers here.
   */
  private static final Map<String, String> globalHeaders = new HashMap();
  /**
   * Both merges skip keys the caller already set, and any entry whose key or value is empty.
   */
  private static final Map<String, String> globalParams = new HashMap();

  /**
   * PPE gets x-use-ppe, and every other EnvType falls through to x-use-boe; both set x-tt-env to
   * the custom host. The passed map is changed in place and returned, a null map is replaced by a
   * new one, and existing values for these keys are overwritten.
   */
  public static Map<String, String> addEnvHeaders(Map<String, String> headers) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{headers}, null, patchRedirect, true, 61492);
    if (result.isSupported) {
      return (Map<String, String>) result.result;
    } else if (UrlConstant.getEnvType() == UrlConstant.EnvType.PPE) {
      if (headers == null) {
        headers = new HashMap<>();
      }
      headers.put("x-use-ppe", "1");
      headers.put("x-tt-env", UrlConstant.getCustomHost());
      return headers;
    } else {
      if (headers == null) {
        headers = new HashMap<>();
      }
      headers.put("x-use-boe", "1");
      headers.put("x-tt-env", UrlConstant.getCustomHost());
      return headers;
    }
  }

  /**
   * Looked up on every request rather than stored, so an adapter set on CertSdk later is used;
   * callers turn a null adapter into a NullPointerException and report it as NETWORK_ERROR.
   */
  private static HttpClient getNetwork() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 61490);
    if (result.isSupported) {
      return (HttpClient) result.result;
    }
    return CertSdk.getInstance().getNetworkAdapter();
  }

  /**
   * Changes the caller's map in place, or makes a new one for null, and global entries never
   * replace caller keys. Example: params {a=1}, globalHeaders {a=9, b=2}, globalParams {b=3, c=}
   * gives {a=1, b=2}, because a is already set, b is first taken from globalHeaders, and c has an
   * empty value.
   */
  private static Map<String, String> buildParams(Map<String, String> params, boolean withInterceptors) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{params, new Byte(withInterceptors ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 61485);
    if (result.isSupported) {
      return (Map<String, String>) result.result;
    }
    if (params == null) {
      params = new HashMap<>();
    }
    if (globalHeaders.size() > 0) {
      for (Map.Entry<String, String> entry : globalHeaders.entrySet()) {
        if (!TextUtils.isEmpty(entry.getKey()) && !params.containsKey(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
          params.put(entry.getKey(), entry.getValue());
        }
      }
    }
    if (globalParams.size() > 0) {
      for (Map.Entry<String, String> entry2 : globalParams.entrySet()) {
        if (!TextUtils.isEmpty(entry2.getKey()) && !params.containsKey(entry2.getKey()) && !TextUtils.isEmpty(entry2.getValue())) {
          params.put(entry2.getKey(), entry2.getValue());
        }
      }
    }
    if (withInterceptors) {
      params = applyInterceptors(params);
    }
    // Written after the interceptors and every time, so neither a caller nor a handler can change
    // the reported version.
    params.put("sdk_version", "4.3.9.4-bugfix");
    return params;
  }

  /**
   * Each non-null handler receives the map returned by the previous one, in the collection's
   * iteration order, so a handler may replace the map. A null or empty collection leaves params as
   * they were passed.
   */
  private static Map<String, String> applyInterceptors(Map<String, String> params) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, null, patchRedirect, true, 61491);
    if (result.isSupported) {
      return (Map<String, String>) result.result;
    }
    Collection<CertStatus> handlers = CertSdk.getInstance().getHandlers();
    if (handlers != null && handlers.size() > 0) {
      for (CertStatus certStatus : handlers) {
        if (certStatus != null) {
          params = certStatus.processParams(params);
        }
      }
    }
    return params;
  }

  /**
   * The path is joined to the base URL as it stands, so any slash between them must already be in
   * one of the two strings.
   */
  public static CertResult postFile(String path, Map<String, String> params, Map<String, Pair<String, byte[]>> files) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{path, params, files}, null, patchRedirect, true, 61481);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    String baseUrl = UrlConstant.getBaseUrl();
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl);
    sb.append(path);
    return postFileAbsoluteWithParams(sb.toString(), null, params, files);
  }

  public static CertResult postFileWithParams(String path, Map<String, String> headers, Map<String, String> params, Map<String, Pair<String, byte[]>> files) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{path, headers, params, files}, null, patchRedirect, true, 61489);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    String baseUrl = UrlConstant.getBaseUrl();
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl);
    sb.append(path);
    return postFileAbsoluteWithParams(sb.toString(), headers, params, files);
  }

  public static CertResult postFileAbsolute(String url, Map<String, String> params, Map<String, Pair<String, byte[]>> files) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url, params, files}, null, patchRedirect, true, 61500);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    return postFileAbsoluteWithParams(url, null, params, files);
  }

  /**
   * Always applies interceptors. headers, params and files are the headers, the parameters and the
   * file parts.
   */
  public static CertResult postFileAbsoluteWithParams(String url, Map<String, String> headers, Map<String, String> params, Map<String, Pair<String, byte[]>> files) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url, headers, params, files}, null, patchRedirect, true, 61501);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    // Taken before the params are built, so the logged duration also covers merging and
    // interceptors.
    long currentTimeMillis = System.currentTimeMillis();
    CertResult certResult = null;
    try {
      // Merging runs before the adapter null check, so interceptors still run when the request
      // then fails for lack of an adapter.
      Map<String, String> mergedParams = buildParams(params, true);
      HttpClient network = getNetwork();
      if (network != null) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        // An explicit Iterator lets matching entries be removed during the loop. Example: if uid
        // is listed in ExcludedParams and sdk_version is not, {uid=7, face_detect_info=x,
        // sdk_version=v} puts uid and sdk_version in the URL, while the body map keeps
        // face_detect_info and sdk_version.
        Iterator<Map.Entry<String, String>> it = mergedParams.entrySet().iterator();
        while (it.hasNext()) {
          Map.Entry<String, String> entry = it.next();
          // face_detect_info stays in the body only; excluded params go into the query only
          if (!"face_detect_info".equals(entry.getKey())) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            String[] excluded = ExcludedParams.excludedParams;
            int length = excluded.length;
            int i = 0;
            while (i < length) {
              // The match ignores case, so a key that differs from a listed name only in case is
              // still dropped from the body.
              if (excluded[i].equalsIgnoreCase(entry.getKey())) {
                it.remove();
              }
              i++;
            }
          }
        }
        certResult = toCertResult(network.executePostFile(uriBuilder.build().toString(), headers, mergedParams, files));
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
      // Runs after both success and failure, so each call logs one network event.
      logRequest(certResult, currentTimeMillis, url);
    }
    return certResult;
  }

  public static CertResult post(String path, Map<String, String> headers, Map<String, String> params, Map<String, Object> timeout) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{path, headers, params, timeout}, null, patchRedirect, true, 61498);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    String baseUrl = UrlConstant.getBaseUrl();
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl);
    sb.append(path);
    return postRequest(sb.toString(), true, headers, params, timeout);
  }

  /**
   * Unlike the file upload, every merged param, sdk_version included, goes both into the query
   * string and into the map handed to executePost. When withInterceptors is false, only the
   * CertStatus handlers are skipped; global params and sdk_version are still added.
   */
  public static CertResult postRequest(String url, boolean withInterceptors, Map<String, String> headers, Map<String, String> params, Map<String, Object> timeout) {
    long currentTimeMillis;
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Byte(withInterceptors ? (byte) 1 : (byte) 0), headers, params, timeout}, null, patchRedirect, true, 61483);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    currentTimeMillis = System.currentTimeMillis();
    CertResult certResult = null;
    try {
      Map<String, String> mergedParams = buildParams(params, withInterceptors);
      HttpClient network = getNetwork();
      if (network != null) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : mergedParams.entrySet()) {
          uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        certResult = toCertResult(network.executePost(uriBuilder.build().toString(), headers, mergedParams, timeout));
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
      logRequest(certResult, currentTimeMillis, url);
    }
    return certResult;
  }

  public static CertResult postBody(String path, Map<String, String> headers, String body, Map<String, Object> timeout) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{path, headers, body, timeout}, null, patchRedirect, true, 61482);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    String baseUrl = UrlConstant.getBaseUrl();
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl);
    sb.append(path);
    return postBodyAbsolute(sb.toString(), headers, body, timeout);
  }

  /**
   * Sends body as it is. No global params, interceptors or sdk_version are added on this
   * path.
   */
  public static CertResult postBodyAbsolute(String url, Map<String, String> headers, String body, Map<String, Object> timeout) {
    long currentTimeMillis;
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url, headers, body, timeout}, null, patchRedirect, true, 61502);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    // Nothing is merged here, so the timing covers only the adapter call and the wrapping of the
    // response.
    currentTimeMillis = System.currentTimeMillis();
    CertResult certResult = null;
    try {
      HttpClient network = getNetwork();
      if (network != null) {
        certResult = toCertResult(network.executePost(url, headers, body, timeout));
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
      logRequest(certResult, currentTimeMillis, url);
    }
    return certResult;
  }

  public static CertResult get(String path, Map<String, String> headers, Map<String, String> params, Map<String, Object> timeout) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{path, headers, params, timeout}, null, patchRedirect, true, 61487);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    StringBuilder sb = new StringBuilder();
    sb.append(UrlConstant.getBaseUrl());
    sb.append(path);
    return getAbsolute(sb.toString(), true, headers, params, timeout);
  }

  /**
   * The URL is passed unchanged, and mergedParams is handed to executeGet, which decides how they
   * are encoded.
   */
  public static CertResult getAbsolute(String url, boolean withInterceptors, Map<String, String> headers, Map<String, String> params, Map<String, Object> timeout) {
    long currentTimeMillis;
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url, new Byte(withInterceptors ? (byte) 1 : (byte) 0), headers, params, timeout}, null, patchRedirect, true, 61504);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    currentTimeMillis = System.currentTimeMillis();
    CertResult certResult = null;
    try {
      Map<String, String> mergedParams = buildParams(params, withInterceptors);
      HttpClient network = getNetwork();
      if (network != null) {
        certResult = toCertResult(network.executeGet(url, headers, mergedParams, timeout));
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
      logRequest(certResult, currentTimeMillis, url);
    }
    return certResult;
  }

  /**
   * Wraps the raw text in HttpResponse2 for CertResult; a null string is passed through unchanged.
   */
  public static CertResult toCertResult(String response) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 61499);
    if (result.isSupported) {
      return (CertResult) result.result;
    }
    return new CertResult(new HttpResponse2(response));
  }

  /**
   * Logs only the URL path, without the query, plus the log id when present. The duration is
   * milliseconds since startTime, cast to int.
   */
  private static void logRequest(CertResult certResult, long startTime, String url) {
    if (PatchProxy.proxy(new Object[]{certResult, new Long(startTime), url}, null, patchRedirect, true, 61503).isSupported) {
      return;
    }
    // Errors while filling the JSON are swallowed, so the event is still sent, at worst with fewer
    // fields.
    JSONObject params = new JSONObject();
    try {
      if (!TextUtils.isEmpty(url)) {
        params.put("url_path", extractPath(url));
      }
      if (!TextUtils.isEmpty(certResult.logId)) {
        params.put("log_id", certResult.logId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    AuthLogger.logEvent("auth_sdk_network_request", certResult, Integer.valueOf((int) (System.currentTimeMillis() - startTime)), params);
  }

  private static String extractPath(String url) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 61484);
    if (result.isSupported) {
      return (String) result.result;
    } else if (TextUtils.isEmpty(url)) {
      return url;
    } else {
      try {
        URI uri = new URI(url);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(uri.getPath())) {
          sb.append(uri.getPath());
        }
        return sb.toString();
      } catch (Exception e) {
        e.printStackTrace();
        return url;
      }
    }
  }
}
