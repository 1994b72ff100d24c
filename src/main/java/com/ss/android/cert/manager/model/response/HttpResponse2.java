/*
 * Wraps a raw HTTP response body so that CertResult can read it; the constructor sets only the
 * body.
 */
package com.ss.android.cert.manager.model.response;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.List;

public class HttpResponse2 {
  public static ChangeQuickRedirect patchRedirect;

  private String url;
  private int status;
  private String reason;
  private List<NameValuePair> headers;
  private String body;
  private Object extraInfo;

  public HttpResponse2(String body) {
    this.body = body;
  }

    /**
     * Returns 0 for objects built by the constructor, because status is not assigned in this
     * class.
     */
    public int getStatus() {
        return this.status;
    }

    public String getBody() {
        return this.body;
    }

    /**
     * Unset fields print as null, e.g. BCResponse{url=null, status=0, reason=null, headers='null',
     * body=..., extraInfo='null'}.
     */
    @Override public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 61506);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("BCResponse{url=");
        sb.append(this.url);
        sb.append(", status=");
        sb.append(this.status);
        sb.append(", reason=");
        sb.append(this.reason);
        sb.append(", headers='");
        sb.append(this.headers);
        sb.append("', body=");
        sb.append(this.body);
        sb.append(", extraInfo='");
        sb.append(this.extraInfo);
        sb.append("'}");
        return sb.toString();
    }
}
