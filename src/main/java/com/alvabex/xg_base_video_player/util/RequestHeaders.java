/*
 * Builds HTTP headers and request URLs from a statically held ApiConfig and the WebView cookie
 * store. The default headers pair the cookie stored for the provider's cookie domain with a token
 * from e_2.a(). Without a provider, the cookie domain and the built URL are both empty strings.
 */
package com.alvabex.xg_base_video_player.util;

import android.webkit.CookieManager;

import com.alvabex.xg_base_video_player.ApiConfig;
import com.ss.android.token.e_2;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders
{
    public static ApiConfig urlProvider;

    public static void setUrlProvider(ApiConfig provider)
    {
        urlProvider = provider;
    }

    public static HashMap<String, String> getHeaders(String url)
    {
        // A null or empty map from e_2.a(url) makes this method return null. Otherwise the default
        // Cookie value is added to that map before it is copied.
        Map header = e_2.a(url);
        if (null != header && !header.isEmpty()) {
            header.put("Cookie", getDefaultHeaders().get("Cookie"));
            return new HashMap(header);
        }
        return null;
    }

    public static HashMap<String, String> getDefaultHeaders()
    {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Cookie", getCookie());
        headers.put("X-Tt-Token", getToken());
        return headers;
    }

    public static String buildUrl(String params)
    {
        if (urlProvider == null) {
            return "";
        }
        // For base URL "B" and params "a=1" the result is "B/?a=1".
        return "" + String.format("%s/?%s", urlProvider.getBaseUrl(), params);
    }

    private static String getCookieDomain()
    {
        if (urlProvider == null) {
            return "";
        }
        return urlProvider.getCookieDomain();
    }

    private static String getToken()
    {
        return e_2.a();
    }

    /**
     * Cookies are looked up for the provider's cookie domain, not for its base URL.
     */
    private static String getCookie()
    {
        String cookieDomain = getCookieDomain();
        return CookieManager.getInstance().getCookie(cookieDomain);
    }
}
