/*
 * Adds headers from e_2.a, keyed on request.b(), to each outgoing request and sends the rebuilt
 * request down the chain. The response headers are then converted with TTTokenUtils.convertHeaders
 * and passed back to e_2.a with that same key. The request's own headers are kept first, and the
 * token headers are appended after them.
 */
package com.ss.android.account.token;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.retrofit2.aa;
import com.bytedance.retrofit2.b.c_2;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.d.a_2;
import com.ss.android.token.e_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TokenInterceptor implements a_2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public aa intercept(a_2.a_3 chain) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 60067);
        if (result.isSupported) {
            return (aa) result.result;
        }
        c_2 request = chain.a();

        List<Header> newHeaders = new ArrayList<Header>();

        newHeaders.addAll(request.c());

        Map<String, String> tokenHeaders = e_2.a(request.b());

        if (tokenHeaders != null && !tokenHeaders.isEmpty()) {
            for (Map.Entry<String, String> entry : tokenHeaders.entrySet()) {
                // Entries with a null or empty key or value are skipped, so a partly filled map
                // adds only its complete pairs.
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    newHeaders.add(new Header(entry.getKey(), entry.getValue()));
                }
            }
        }

        // The rebuilt request carries the combined header list, while request still refers to the
        // original. So request.b() below gives the same key that was used when the headers were
        // fetched.
        aa response = chain.a(request.l().a(newHeaders).a());

        // hand the response headers back to the token handling for this url
        e_2.a(request.b(), TTTokenUtils.convertHeaders(response.c()));

        return response;
    }
}
