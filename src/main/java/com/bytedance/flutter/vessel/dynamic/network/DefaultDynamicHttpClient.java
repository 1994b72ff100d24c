/*
 * Implements the HTTP client by sending the body through the PluginRequestApi service obtained for
 * the URL and logging a value from the response. It returns the response's string only when the
 * response passes its check, and null otherwise.
 */
package com.bytedance.flutter.vessel.dynamic.network;

import com.bytedance.flutter.vessel.dynamic.log.DynamicLogger;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.c.ag;
import com.bytedance.retrofit2.c.n;
import com.bytedance.retrofit2.c.o;
import com.bytedance.retrofit2.c.t;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.h;
import com.bytedance.ttnet.g.d_2;

public class DefaultDynamicHttpClient implements IDynamicHttpClient {

    private static final String TAG = "vessel-" + DefaultDynamicHttpClient.class.getSimpleName();

    @Override
    public String executePost(int socketTimeOut, String urlStr, byte[] body, String contentType) throws Exception {
        // The same URL is used both to obtain the service and as the per-call URL argument.
        aa<String> response = d_2.a(urlStr, PluginRequestApi.class)
                .post(urlStr, new TypedByteArray(contentType, body), socketTimeOut).a();
        DynamicLogger.d(TAG, "executePost: " + response.a().a());
        if (response.d()) {
            return response.e();
        }
        // BaseServerConfigManager reads null as an empty response and reports it as such.
        return null;
    }

    /**
     * Declares the single request used by executePost, which takes the full URL, the typed body
     * and the socket timeout on each call.
     */
    public interface PluginRequestApi {
        @n(a = "Accept: application/json")
        @t
        b_2<String> post(
                @ag String url,
                @com.bytedance.retrofit2.c.b_2 h body,
                @o int socketTimeOut
        );
    }
}
