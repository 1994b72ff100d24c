/*
 * Splits an http(s) URL into a base, made of scheme, host and optional port and ending in a slash,
 * and a path that keeps its query. parse() must run before either getter is read, since both
 * return null until then.
 */
package com.ss.android.cert.manager.model.response;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.net.URL;

/**
 * A utility to fetch the base url and path from the passed in url.
 */
public class UrlParser {
  public static ChangeQuickRedirect patchRedirect;
  private String baseUrl;
  private String path;
  private String url;

  public UrlParser(String url) {
    this.url = url;
  }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getPath() {
        return this.path;
    }

    public UrlParser parse() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 61516);
        if (result.isSupported) {
            return (UrlParser) result.result;
        } else if (!isHttpUrl(this.url)) {
            return this;
        } else {
            try {
                URL url2 = new URL(this.url);
                String protocol = url2.getProtocol();
                String host = url2.getHost();
                int port = url2.getPort();
                StringBuilder sb = new StringBuilder();
                if (host != null) {
                    if (protocol != null) {
                        sb.append(protocol);
                        sb.append("://");
                    }
                    sb.append(host);
                    if (port > 0) {
                        sb.append(':');
                        sb.append(port);
                    }
                    sb.append("/");
                }
                this.baseUrl = sb.toString();
                StringBuilder sb2 = new StringBuilder();
                sb2.append(url2.getPath());
                sb2.append(url2.getQuery() == null ? "" : "?" + url2.getQuery());
                this.path = sb2.toString();
            } catch (Throwable th) {
                th.printStackTrace();
            }
            return this;
        }
    }

    /**
     * Checks only the prefix: any string starting with http passes, which already covers https. A
     * string such as httpfoo also passes here and is then rejected by new URL inside parse().
     */
    public static boolean isHttpUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, patchRedirect, true, 61515);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return url.startsWith("http") || url.startsWith("https");
        }
    }
}
