/*
 * Posts a body with a caller-given content type and timeout to a URL and returns the response
 * string, or null when the response's d() check is false.
 */
package com.bytedance.flutter.dynamicart.http;

import com.bytedance.h.c.ag;
import com.bytedance.h.c.n;
import com.bytedance.h.c.o;
import com.bytedance.h.c.t;
import com.bytedance.h.e.e;
import com.bytedance.h.e.h;
import com.bytedance.h.w;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class DefaultDynamicHttpClient implements DynamicHttpClient {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public String postPluginRequest(int connectionTimeoutInMilli, String urlString,
      byte[] requestBody, String requestContentType) throws Exception{
    // A supported proxy result replaces the whole method; the timeout is boxed to fit the Object
    // array.
    PatchProxyResult result = PatchProxy.proxy(
        new Object[]{new Integer(connectionTimeoutInMilli), urlString, requestBody, requestContentType},
        this, changeQuickRedirect, false, 8987);
    if (result.isSupported) {
      return (String) result.result;
    }
    // The same URL builds the API instance and is passed again as the call's URL parameter.
    w<String> resp = com.bytedance.ttnet.g.d_2.a(
        urlString,
        PluginRequestApi.class)
        .post(
            urlString,
            new e(requestContentType, requestBody),
            connectionTimeoutInMilli)
        .a();
    if (resp.d()) {
      return resp.e();
    }
    return null;
  }

  public interface PluginRequestApi {

    /**
     * Requests declare Accept: application/json, while the body's content type is set per call.
     */
    @n(a = "Accept: application/json")
    @t
    com.bytedance.h.b_2<String> post(
        @ag String url,
        @com.bytedance.h.c.b_2 h body,
        @o int timeout
    );
  }
}
